/*
 * Decodes one 66-byte stress record from StressDetectParser's V3 reader into start and end times,
 * algorithm version, score, grade, four one-byte flags and 12 features, and exposes them through
 * the StressDetectResult getters.
 */
package com.hihonor.btparser.impl.stress;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.stress.StressDetectResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class StressResult extends StressDetectResult {

    public int startTime;// 起始时间
    public int endTime;// 结束时间
    public int algorithmVersion;// 算法版本号
    public int score;// 分数
    public int grade;// 等级
    public int calibrateFlag;
    public int measureType;
    public int accFlag;
    public int ppgFlag;
    /**
     * The array is fixed at 12 entries to match the read loop. getFeatures returns this same
     * array, so callers can change it.
     */
    public float[] features = new float[12];

    public StressResult(byte[] originData) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(originData);
        // Fields are read in order with readIntBE: three 4-byte values (12 bytes), six 1-byte
        // values (6 bytes) and twelve 4-byte features (48 bytes). That totals 66 bytes, matching
        // V3_RECORD_SIZE.
        startTime = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        endTime = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        algorithmVersion = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        score = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        grade = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        calibrateFlag = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        measureType = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        accFlag = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        ppgFlag = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        for (int i = 0; i < 12; i++) {
            int feature = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
            // Each feature is read as an int and converted to float by value, so 7 becomes 7.0f
            // rather than a reinterpretation of its bits. Magnitudes above 2^24 can lose
            // precision.
            features[i] = feature;
        }
    }

    @Override
    public int getAccFlag() {
        return accFlag;
    }

    @Override
    public int getAlgorithmVersion() {
        return algorithmVersion;
    }

    @Override
    public int getCalibrateFlag() {
        return calibrateFlag;
    }

    @Override
    public int getEndTime() {
        return endTime;
    }

    @Override
    public float[] getFeatures() {
        return features;
    }

    @Override
    public int getGrade() {
        return grade;
    }

    @Override
    public int getMeasureType() {
        return measureType;
    }

    @Override
    public int getPpgFlag() {
        return ppgFlag;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public int getStartTime() {
        return startTime;
    }

}
