// Stand-in for the Vungle SDK: the play options (none are used).
package com.vungle.warren;

public class AdConfig {
}
