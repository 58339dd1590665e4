/*
 * Decodes a block of probe entries and passes each one to a ProbeSink, after resetting the sink.
 * Each record is a 16-byte probe UUID and a value count, both read big-endian, followed by that
 * many values. A value whose flag byte is positive carries a little-endian character count, the
 * class name and a touched byte. A corrupt length ends reading without notice, and other I/O
 * errors print a stack trace.
 */
package com.welvitro.testing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class ProbeDataReader
{
   public static void readEntries(byte[] data, int entriesOffset, ProbeSink sink)
   {
      // The stream starts at entriesOffset and stops one byte short of the end of the array.
      ByteArrayInputStream in = new ByteArrayInputStream(data, entriesOffset, data.length - entriesOffset - 1);
      try
      {
         byte[] tempBuf = new byte[4];
         ByteBuffer buf = ByteBuffer.wrap(tempBuf);
         buf.order(ByteOrder.LITTLE_ENDIAN);
         DataInputStream din = new DataInputStream(in);
         sink.reset();
         // A new record is read only while more than the 16 bytes of its UUID remain.
         while(in.available() > 16)
         {
            long probeIdMostSig = din.readLong();
            long probeIdLeastSig = din.readLong();
            UUID probeId = new UUID(probeIdMostSig, probeIdLeastSig);
            int countValues = din.readInt();
            for(int i = 0; i < countValues; i++)
            {
               int isNullClassName = din.readByte();
               if(isNullClassName > 0)
               {
                  din.read(tempBuf);
                  // The position of tempBuf never moves, so each view reads the four bytes just
                  // filled, little-endian: bytes 03 00 00 00 give 3 characters, and then 6 name
                  // bytes are read.
                  int bufferLen = buf.asIntBuffer().get();
                  // A length larger than half of the remaining bytes cannot fit, so reading stops
                  // here without notice.
                  if (bufferLen < 0 || bufferLen > in.available() / 2)
                  {
                     throw new StreamCorruptedException();
                  }
                  byte[] nameBuffer = new byte[bufferLen * 2];
                  din.read(nameBuffer);
                  String className = new String(nameBuffer, ServiceConnectionManager.UTF16_CHARSET);
                  byte touchedByte = din.readByte();
                  boolean touched = touchedByte != 0;
                  try
                  {
                     // An entry whose class cannot be loaded is skipped, and reading goes on.
                     sink.onEntry(probeId, Class.forName(className), touched);
                  }
                  catch (ClassNotFoundException e) {}
               }
            }
         }
      }
      catch (StreamCorruptedException e) {}
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }
}
