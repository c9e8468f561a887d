/*
 * Implements FileService as a factory that hands callers one reader per binary file kind. Each
 * create method wraps the given file in a new parser for one kind of data: stress, sleep data,
 * sleep state, atrial RRI and PPG, GPS trajectory, sleep apnea RRI and SpO2. The OTA method
 * instead returns a package header. The service keeps no fields, so every call builds a fresh
 * object and calls may come in any order.
 */
package parser;

import android.util.Log;

import androidx.annotation.NonNull;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.gps.GpsTrajData;
import com.hihonor.btparser.api.ota.PackageHeader;
import com.hihonor.btparser.api.rri.AtrialPpg;
import com.hihonor.btparser.api.rri.AtrialRri;
import com.hihonor.btparser.api.rri.SleepApneaRri;
import com.hihonor.btparser.api.rri.SleepApneaSpo2;
import com.hihonor.btparser.api.sleep.SciSleepData;
import com.hihonor.btparser.api.sleep.SciSleepState;
import com.hihonor.btparser.api.stress.StressDetectData;
import com.hihonor.btparser.impl.gps.GpsTrajFileParser;
import com.hihonor.btparser.impl.rri.AtrialPpgFileParser;
import com.hihonor.btparser.impl.rri.AtrialRriFileParser;
import com.hihonor.btparser.impl.rri.SleepApneaRriFileParser;
import com.hihonor.btparser.impl.rri.SleepApneaSpo2FileParser;
import com.hihonor.btparser.impl.sleep.SleepDataParser;
import com.hihonor.btparser.impl.sleep.SleepStateParser;
import com.hihonor.btparser.impl.stress.StressDetectParser;

import ota.OtaPackageHeader;

import java.io.File;
import java.io.IOException;

/**
 * Service to use the Bluetooth parsers to parse binary files.
 *
 */
public class BtFileService implements FileService {
    /**
     * Print init version through logcat.
     */
    public BtFileService() {
        // Logs the init tag each time a service instance is created.
        Log.i("BT@FileService", "init: 1.0.0.100.20221212");
    }

    @Override
    public FileParser<StressDetectData> createStressDataParser(File file) {
        return new StressDetectParser(file);
    }

    @Override
    public FileParser<SciSleepData> createSciSleepDataParser(File file) {
        // Sleep data and sleep state come from separate parsers, each built on the file it is
        // given.
        return new SleepDataParser(file);
    }

    @Override
    public FileParser<SciSleepState> createSciSleepStateParser(File file) {
        return new SleepStateParser(file);
    }

    @Override
    public FileParser<AtrialRri> createAtrialRriParser(File file) {
        return new AtrialRriFileParser(file);
    }

    @Override
    public FileParser<AtrialPpg> createAtrialPpgParser(File file) {
        return new AtrialPpgFileParser(file);
    }

    @Override
    public FileParser<GpsTrajData> createGpsTrajParser(File file) {
        return new GpsTrajFileParser(file);
    }

    @Override
    public FileParser<SleepApneaRri> createSleepApneaRriParser(File file) {
        return new SleepApneaRriFileParser(file);
    }

    @Override
    public FileParser<SleepApneaSpo2> createSleepApneaSpo2Parser(File file) {
        return new SleepApneaSpo2FileParser(file);
    }

    @Override
    @NonNull
    public PackageHeader getOtaPackageHeader(File file) throws IOException {
        // Unlike the create methods, this reads the file at once, because the header constructor
        // opens it and reads 140 bytes. A missing file or one shorter than 140 bytes therefore
        // raises IOException from this call.
        return new OtaPackageHeader(file);
    }
}
