/*
 * Writes a temporary sleep SpO2 file made of 32 zero header bytes and one 192-byte little-endian
 * record, then reads it through ParserLoader's file service. The record is a data length int, 60
 * SQI bytes, 60 SpO2 shorts and a start-time long: 4 + 60 + 120 + 8 = 192.
 */
package com.hihonor.btparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.SleepApneaSpo2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's sleep SpO2 file, read the way the sleep sync reads it: 1-byte SQI samples, then 2-byte SpO2 ones. */
@RunWith(RobolectricTestRunner.class)
public class SleepApneaSpo2ParserTest {

    @Test
    public void readsSqiBytesThenLittleEndianSpo2SamplesThenTheStartTime() throws Exception {
        ByteBuffer record = ByteBuffer.allocate(192).order(ByteOrder.LITTLE_ENDIAN);
        record.putInt(120);
        for (int i = 0; i < 60; i++) {
            // 200 stored in a byte is negative when read signed, so expecting 200 back checks an
            // unsigned read.
            record.put((byte) (i == 0 ? 200 : i)); // SQI, unsigned
        }
        for (int i = 0; i < 60; i++) {
            // 0x0162 goes out as bytes 0x62 then 0x01, so a reader that drops the high byte or
            // swaps the order returns a different value.
            record.putShort((short) (i == 0 ? 0x0162 : 90 + i % 10)); // SpO2; 0x0162 needs both bytes
        }
        record.putLong(1_700_000_000_000L);
        File file = File.createTempFile("spo2", ".bin");
        Files.write(file.toPath(), ByteBuffer.allocate(32 + 192).put(new byte[32]).put(record.array()).array());

        FileService.FileParser<SleepApneaSpo2> parser = ParserLoader.getFileService().createSleepApneaSpo2Parser(file);
        parser.prepare();
        try {
            assertTrue(parser.hasNext());
            SleepApneaSpo2 first = parser.next();
            assertEquals(120, first.getDataLength());
            assertEquals(60, first.getSpo2SqiList().size());
            assertEquals(200, (int) first.getSpo2SqiList().get(0));
            assertEquals(59, (int) first.getSpo2SqiList().get(59));
            assertEquals(0x0162, (int) first.getSpo2DataList().get(0));
            // Sample 59 was written as 90 + 59 % 10 = 99.
            assertEquals(99, (int) first.getSpo2DataList().get(59));
            assertEquals(1_700_000_000_000L, first.getStartTimeStamp());
            // The file holds exactly one record after the header, so the parser must report no
            // more.
            assertFalse(parser.hasNext());
        } finally {
            parser.release();
        }
    }
}
