package com.google.gson.stream;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

/**
 * Turns a name token that the reader has peeked into the matching string value token.
 */
final class JsonReaderAccess extends JsonReaderInternalAccess {
   @Override
   public void promoteNameToValue(JsonReader reader) throws IOException {
      // Tree readers keep their own token stack, so they promote the name themselves.
      if (reader instanceof JsonTreeReader) {
         JsonTreeReader jsonTreeReader = (JsonTreeReader) reader;
         jsonTreeReader.promoteNameToValue();
         return;
      }

      // A peeked value of 0 means nothing is buffered yet, so the next token is read first.
      int p = reader.peeked;
      if (p == 0) {
         p = reader.doPeek();
      }
      // double-quoted, single-quoted and unquoted names map to the same kind of string value
      if (p == 13) {
         p = 9;
      } else if (p == 12) {
         p = 8;
      } else if (p == 14) {
         p = 10;
      } else {
         // Any other token means the reader is not at a name; the message includes the reader's
         // location.
         throw new IllegalStateException("Expected a name but was "
               + reader.peek() + reader.locationString());
      }
      reader.peeked = p;
   }
}
