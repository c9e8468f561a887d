/*
 * Writes a temporary atrial RRI file in the watch's layout and reads it back through
 * ParserLoader's file service, the path the data sync uses. The parser must be prepared before
 * hasNext/next and released afterwards. The file holds a big-endian header and two little-endian
 * 264-byte records, then ten stray bytes.
 */
package com.hihonor.btparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.AtrialRri;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's atrial RRI file, read the way the data sync reads it: ParserLoader's file service. */
@RunWith(RobolectricTestRunner.class)
public class AtrialRriParserTest {

    /**
     * Builds one 264-byte record: 2 longs (16), 16 valley ints (64), 16 peak ints (64), 32 index
     * shorts (64), 32 SQI bytes, 8 trailing bytes including the valley count, then 16 wave-class
     * bytes.
     */
    private static byte[] record(long start, long end, int firstValleyAmp, int valleyCount) {
        ByteBuffer b = ByteBuffer.allocate(264).order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(start).putLong(end);
        for (int i = 0; i < 16; i++) {
            b.putInt(i == 0 ? firstValleyAmp : i); // valley amplitudes
        }
        for (int i = 0; i < 16; i++) {
            b.putInt(-i); // peak amplitudes
        }
        for (int i = 0; i < 32; i++) {
            b.putShort((short) (100 + i)); // valley then peak indices
        }
        for (int i = 0; i < 32; i++) {
            b.put((byte) 7); // SQI bytes
        }
        // The fifth byte of this group is the valley count; the bytes around it are fixed filler.
        b.put(new byte[] {1, 2, 3, 4}).put((byte) valleyCount).put((byte) 1).putShort((short) 0);
        for (int i = 0; i < 16; i++) {
            b.put((byte) (i % 3)); // wave classes
        }
        return b.array();
    }

    @Test
    public void readsHeaderThenEachRecordInLittleEndian() throws Exception {
        File file = File.createTempFile("rri", ".bin");
        // A ByteBuffer is big-endian unless told otherwise; the header fills 20 of its 32 bytes
        // and the rest stay zero.
        ByteBuffer header = ByteBuffer.allocate(32); // big-endian header
        header.putInt(1).putShort((short) 1).putShort((short) 25).putInt(32).putInt(2).putInt(264);
        ByteBuffer all = ByteBuffer.allocate(32 + 2 * 264 + 10);
        all.put(header.array()).put(record(1000L, 2000L, 70000, 9)).put(record(3000L, 4000L, -5, 12));
        // Ten bytes are fewer than one 264-byte record, so the parser must stop after two records.
        all.put(new byte[10]); // a trailing partial record is not a record
        Files.write(file.toPath(), all.array());

        FileService.FileParser<AtrialRri> parser = ParserLoader.getFileService().createAtrialRriParser(file);
        parser.prepare();
        try {
            assertTrue(parser.hasNext());
            AtrialRri first = parser.next();
            assertEquals(1000L, first.getStartTime());
            assertEquals(2000L, first.getEndTime());
            // 70000 does not fit in a short, so this checks that valley amplitudes are read as
            // full four-byte ints.
            assertEquals(70000, (int) first.getValleyAmpResultList().get(0));
            // Peak amplitudes were written as -i, so index 3 reads -3.
            assertEquals(-3, (int) first.getPeakAmpResultList().get(3));
            assertEquals(100, (int) first.getValleyIdxResultList().get(0));
            // The 32 shorts hold 16 valley indices then 16 peak indices, so the first peak index
            // is 100 + 16 = 116.
            assertEquals(116, (int) first.getPeakIdxResultList().get(0));
            assertEquals(9, first.getValleyCount());
            // Wave classes were written as i % 3, so index 2 reads 2.
            assertEquals(2, (int) first.getWaveClassList().get(2));
            assertTrue(parser.hasNext());
            // A negative first amplitude in the second record checks that the signed int comes
            // through intact.
            assertEquals(-5, (int) parser.next().getValleyAmpResultList().get(0));
            assertFalse(parser.hasNext());
        } finally {
            parser.release();
        }
    }
}
