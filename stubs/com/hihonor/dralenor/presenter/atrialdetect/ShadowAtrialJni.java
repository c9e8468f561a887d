// Stand-in for the on-phone heart algorithm library behind AtrialJni (System.loadLibrary("native-lib")),
// which does not exist here. A Robolectric shadow: it skips the library load and answers each native
// method in plain Java, computed from the input, in the shapes the callers read (AtrialDetectTask,
// DeviceSyncImpl, AtrialApenaTask, AtrialDetectFragment, CommonUtil):
// - PPG is filtered by removing a one-second moving baseline. Beats: systolic peaks of the filtered
//   pulse, each with its valley at the foot of the upstroke (findBeats).
// - Positions and RR intervals are in the library's index unit, 1/1250 s (CommonUtil turns them into
//   milliseconds by * 40 / 50). Per-beat lists are MAX_BEATS long and zero padded, as the C arrays are:
//   valleys v0..vn-1; peaks [0, p1..pn-1] (pk lies between vk-1 and vk); RR [v1-v0, ...].
// - A measurement is twelve 4-second packages. Rhythm: a short-long pair (below 0.8 and above 1.1 of
//   the median RR) is a premature beat; normalised RMSSD above 0.10 is irregular. Still irregular
//   without the premature pairs is atrial fibrillation (4), else premature beats (8), else irregular
//   (1), else normal (0).
// - Apnea: per minute heart rates and SpO2 statistics; an event is a fall of 3 points or more below the
//   minute's running SpO2 baseline; AHI = events per sleep hour, graded at 5 / 15 / 30.
// Registered through robolectric.properties (shadows=) and by the start.
package com.hihonor.dralenor.presenter.atrialdetect;

import com.hihonor.dralenor.presenter.atrialdetect.bean.AccSignalS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgPipoBufferInS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgResultS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult1min;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaRriData;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaSpo2Data;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartRateRstIntS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HistoryStatisticInfo;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PpgDataBufferS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PreJudgeResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PremReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(value = AtrialJni.class, isInAndroidSdk = false)
public class ShadowAtrialJni {
    static final int INDEX_PER_SECOND = 1250;
    static final int MAX_BEATS = 160;
    static final int PACKAGE_SECONDS = 4;
    static final int PACKAGES_PER_MEASURE = 12;
    /** Error flags: no usable pulse, too much movement. */
    static final int ERR_NO_PULSE = 1;
    static final int ERR_MOTION = 2;

    private static int fs = 25;
    private static int errorFlag;
    private static final List<Integer> preJudgePpg = new ArrayList<>();
    private static int preJudgeSeen;
    private static final float[] processBaseline = {Float.NaN};
    private static final float[] displayBaseline = {Float.NaN};
    private static final List<Float> packageFilt = new ArrayList<>();
    private static long packageStart;
    private static int packageMotion;
    private static final List<Integer> motionStates = new ArrayList<>();
    private static int combinedPackages;
    private static DrawDataS lastDraw;

    @Resetter
    public static void reset() {
        fs = 25;
        errorFlag = 0;
        preJudgePpg.clear();
        preJudgeSeen = 0;
        processBaseline[0] = Float.NaN;
        displayBaseline[0] = Float.NaN;
        packageFilt.clear();
        packageMotion = 0;
        motionStates.clear();
        combinedPackages = 0;
        lastDraw = null;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static int setAlgPara(int sampleRate) {
        fs = sampleRate > 0 ? sampleRate : 25;
        return 0;
    }

    @Implementation
    protected static int onceCheckAccDataInit(int reserved) {
        errorFlag = 0;
        preJudgePpg.clear();
        preJudgeSeen = 0;
        return 0;
    }

    @Implementation
    protected static void setLogSwitch(int logSwitch) {
    }

    @Implementation
    protected static int getAlgErrorFlag() {
        return errorFlag;
    }

    /** 1 once 3 s of still signal show a pulse; 2 (with an error flag) after 15 s without; else 0. */
    @Implementation
    protected static PreJudgeResult afibOncePreJudgeSqi(AlgPipoBufferInS in) {
        PreJudgeResult result = new PreJudgeResult();
        result.accState = isMoving(in.inAccData) ? 1 : 0;
        int[] ppg = in.inPpgData == null ? new int[0] : in.inPpgData;
        preJudgeSeen += ppg.length;
        if (result.accState == 1) {
            preJudgePpg.clear();
        } else {
            for (int value : ppg) {
                preJudgePpg.add(value);
            }
        }
        if (preJudgePpg.size() >= 3 * fs && hasPulse(preJudgePpg)) {
            result.returnValueE = 1;
        } else if (preJudgeSeen >= 15 * fs) {
            errorFlag = result.accState == 1 ? ERR_MOTION : ERR_NO_PULSE;
            result.returnValueE = 2;
        }
        return result;
    }

    @Implementation
    protected static void initAlgPara() {
        processBaseline[0] = Float.NaN;
        packageFilt.clear();
        packageMotion = 0;
        motionStates.clear();
        combinedPackages = 0;
    }

    /** Filters each packet into ppgBuf; returns 3 with the package's beats once 4 s are in, else 1. */
    @Implementation
    protected static int processAlgData(AlgResultS result, PpgDataBufferS ppgBuf, AlgPipoBufferInS in) {
        int[] ppg = in.inPpgData == null ? new int[0] : in.inPpgData;
        float[] filt = highPass(ppg, ppg.length, processBaseline);
        ppgBuf.gsFiltResult = filt;
        ppgBuf.gsFiltResStart = 0;
        ppgBuf.gsFiltResEnd = (short) (filt.length - 1);
        ppgBuf.gsOriData = ppg.clone();
        ppgBuf.gsOriDataStart = 0;
        ppgBuf.gsOriDataEnd = (short) (ppg.length - 1);
        if (packageFilt.isEmpty()) {
            packageStart = in.ppgStartTime;
        }
        for (float value : filt) {
            packageFilt.add(value);
        }
        packageMotion |= isMoving(in.inAccData) ? 1 : 0;
        if (packageFilt.size() < PACKAGE_SECONDS * fs) {
            return 1;
        }
        AfibRriDataS beats = findBeats(toArray(packageFilt), Integer.MAX_VALUE);
        packageFilt.clear();
        result.startTimeStamp = packageStart;
        result.endTimeStamp = in.ppgEndTime;
        result.valleyNum = (short) beats.valleyNum;
        result.valleyIdxResult = beats.valleyIdxResult;
        result.valleyAmpResult = beats.valleyAmpResult;
        result.peakIdxResult = beats.peakIdxResult;
        result.peakAmpResult = beats.peakAmpResult;
        result.sqiOthers = new ArrayList<>(Collections.nCopies(beats.valleyNum, 0));
        result.sqiAf = new ArrayList<>(Collections.nCopies(beats.valleyNum, 0));
        result.waveClass = new ArrayList<>(Collections.nCopies(beats.valleyNum, 0));
        result.accState = new ArrayList<>(Collections.singletonList(packageMotion));
        result.overTimeFlag = 0;
        packageMotion = 0;
        return 3;
    }

    /** -1 once twelve packages are in, 0 before; 2 (no pulse) for a package without beats. */
    @Implementation
    protected static int combineRriAfibData(AlgResultS result, PpgDataBufferS ppgBuf) {
        if (result.valleyNum == 0) {
            errorFlag = ERR_NO_PULSE;
            return 2;
        }
        if (result.accState != null) {
            motionStates.addAll(result.accState);
        }
        combinedPackages++;
        return combinedPackages >= PACKAGES_PER_MEASURE ? -1 : 0;
    }

    /** Finds the beats of the whole filtered measurement and judges the rhythm; 0 when it can't. */
    @Implementation
    protected static int algAfibPremature(AfibRriDataS rriDataS, DrawDataS drawDataS, AfibReturn afibReturn,
            PremReturn premReturn, float[] gsFiltResult, int dataLen) {
        float[] signal = Arrays.copyOf(gsFiltResult, Math.min(dataLen, gsFiltResult.length));
        AfibRriDataS beats = findBeats(signal, MAX_BEATS - 1);
        rriDataS.valleyIdxResult = pad(beats.valleyIdxResult);
        rriDataS.valleyAmpResult = pad(beats.valleyAmpResult);
        rriDataS.peakIdxResult = pad(beats.peakIdxResult);
        rriDataS.peakAmpResult = pad(beats.peakAmpResult);
        rriDataS.rriData = pad(beats.rriData);
        rriDataS.valleyNum = beats.valleyNum;
        rriDataS.motionState = new ArrayList<>(motionStates);
        List<Integer> sqi = new ArrayList<>();
        for (int rr : beats.rriData) {
            float ms = rr * 1000f / INDEX_PER_SECOND;
            sqi.add(ms >= 300f && ms <= 2000f ? 0 : -4);
        }
        rriDataS.sqiOthers = pad(sqi);
        rriDataS.sqiAf = pad(sqi);
        rriDataS.waveClass = pad(null);
        return judge(rriDataS, drawDataS, afibReturn, premReturn);
    }

    /** The same judgement for a record the watch measured: its beats are kept, the lists padded. */
    @Implementation
    protected static int recycleAlgAfibPremature(AfibRriDataS rriDataS, DrawDataS drawDataS, AfibReturn afibReturn,
            PremReturn premReturn, float[] gsFiltResult, int dataAccumulate) {
        List<Integer> valleys = rriDataS.valleyIdxResult == null ? new ArrayList<>() : rriDataS.valleyIdxResult;
        if (rriDataS.rriData == null || rriDataS.rriData.isEmpty()) {
            List<Integer> rri = new ArrayList<>();
            for (int k = 1; k < valleys.size(); k++) {
                rri.add(valleys.get(k) - valleys.get(k - 1));
            }
            rriDataS.rriData = rri;
        }
        rriDataS.valleyIdxResult = pad(valleys);
        rriDataS.valleyAmpResult = pad(rriDataS.valleyAmpResult);
        rriDataS.peakIdxResult = pad(rriDataS.peakIdxResult);
        rriDataS.peakAmpResult = pad(rriDataS.peakAmpResult);
        rriDataS.rriData = pad(rriDataS.rriData);
        rriDataS.sqiOthers = pad(rriDataS.sqiOthers);
        rriDataS.sqiAf = pad(rriDataS.sqiAf);
        rriDataS.waveClass = pad(rriDataS.waveClass);
        return judge(rriDataS, drawDataS, afibReturn, premReturn);
    }

    /** Headline flags of the last judgement, counted into history; 0 before any judgement. */
    @Implementation
    protected static int getRst(DrawDataS drawData, AfibReturn afibOut, PremReturn premOut,
            HistoryStatisticInfo history, int historyRstCount) {
        if (lastDraw == null) {
            return 0;
        }
        drawData.predictValue = lastDraw.predictValue;
        drawData.afibRstFlag = lastDraw.afibRstFlag;
        drawData.premRstFlag = lastDraw.premRstFlag;
        drawData.hrData = lastDraw.hrData;
        afibOut.afibRet = 1;
        afibOut.afibFlag = lastDraw.afibRstFlag;
        afibOut.afibProb = lastDraw.predictProb / 100f;
        premOut.premRet = 1;
        premOut.premFlag = lastDraw.premRstFlag;
        premOut.premProb = lastDraw.premPredictProb / 100f;
        history.cntValidDataActive++;
        history.cntAfDataActive += lastDraw.afibRstFlag;
        history.cntPremDataActive += lastDraw.premRstFlag;
        return 1;
    }

    @Implementation
    protected static void setAfibFilterAlgPara() {
        displayBaseline[0] = Float.NaN;
    }

    @Implementation
    protected static void getAfibFilterAlg(int[] num, float[] result, int inPpgData) {
        float[] filt = highPass(num, Math.min(inPpgData, Math.min(num.length, result.length)), displayBaseline);
        System.arraycopy(filt, 0, result, 0, filt.length);
    }

    /** Smooths the pulse for drawing (3-point moving average), in place. */
    @Implementation
    protected static void getAfibDispAlg(float[] result, AfibRriDataS rriDataS, int rriNum, int testMode) {
        int n = Math.min(rriNum, result.length);
        float[] in = Arrays.copyOf(result, n);
        for (int i = 1; i < n - 1; i++) {
            result[i] = (in[i - 1] + in[i] + in[i + 1]) / 3f;
        }
    }

    @Implementation
    protected static int apneaAnalysisInit(int reserved) {
        return 0;
    }

    @Implementation
    protected static int apneaAnalysisClose() {
        return 0;
    }

    /** One minute: heart rates from its RR intervals (ms), SpO2 statistics and events; 1 without data. */
    @Implementation
    protected static int apneaAnalysis(ApneaRriData rriData, ApneaSpo2Data spo2Data, ApneaAlgResult1min out) {
        int hrSum = 0;
        int hrCount = 0;
        out.maxHr = 0;
        out.minHr = 0;
        for (Integer rr : rriData.rriData == null ? Collections.<Integer>emptyList() : rriData.rriData) {
            int hr = rr == null || rr <= 0 ? 0 : Math.round(60000f / rr);
            if (hr >= 30 && hr <= 220) {
                out.maxHr = Math.max(out.maxHr, hr);
                out.minHr = out.minHr == 0 ? hr : Math.min(out.minHr, hr);
                hrSum += hr;
                hrCount++;
            }
        }
        out.avgHr = hrCount == 0 ? 0 : Math.round((float) hrSum / hrCount);
        int spo2Sum = 0;
        int spo2Count = 0;
        int baseline = -1;
        boolean inEvent = false;
        out.maxSpo2 = 0;
        out.minSpo2 = 0;
        out.apneaCount = 0;
        for (Integer spo2 : spo2Data.spo2Data == null ? Collections.<Integer>emptyList() : spo2Data.spo2Data) {
            if (spo2 == null || spo2 < 50 || spo2 > 100) {
                continue;
            }
            out.maxSpo2 = Math.max(out.maxSpo2, spo2);
            out.minSpo2 = out.minSpo2 == 0 ? spo2 : Math.min(out.minSpo2, spo2);
            spo2Sum += spo2;
            spo2Count++;
            if (!inEvent && baseline >= 0 && spo2 <= baseline - 3) {
                inEvent = true;
                out.apneaCount++;
            } else if (inEvent && spo2 >= baseline - 1) {
                inEvent = false;
            }
            if (!inEvent) {
                baseline = Math.max(baseline, spo2);
            }
        }
        out.avgSpo2 = spo2Count == 0 ? 0 : Math.round((float) spo2Sum / spo2Count);
        return hrCount == 0 && spo2Count == 0 ? 1 : 0;
    }

    @Implementation
    protected static int apneaGetApneaGrade(ApneaAlgResult out, int eventCount, int sleepMinutes) {
        if (sleepMinutes <= 0) {
            out.ahi = 0f;
            out.apneaGrade = ApneaAlgResult.APNEA_NO_VALUE;
            return out.apneaGrade;
        }
        out.ahi = eventCount * 60f / sleepMinutes;
        out.apneaGrade = out.ahi < 5f ? ApneaAlgResult.APNEA_NORMAL
                : out.ahi < 15f ? ApneaAlgResult.APNEA_MILD
                : out.ahi < 30f ? ApneaAlgResult.APNEA_MODERATE : ApneaAlgResult.APNEA_SEVERE;
        return out.apneaGrade;
    }

    /**
     * Fills the draw data and both returns from the RR intervals in rriDataS (those of 0.3 to 2 s);
     * 0 (no pulse) with fewer than eight.
     */
    private static int judge(AfibRriDataS rriDataS, DrawDataS draw, AfibReturn afib, PremReturn prem) {
        List<Integer> rri = rriDataS.rriData;
        List<Float> valid = new ArrayList<>();
        int rriCount = 0;
        for (int k = 0; k < rri.size() && rri.get(k) > 0; k++) {
            float ms = rri.get(k) * 1000f / INDEX_PER_SECOND;
            if (ms >= 300f && ms <= 2000f) {
                valid.add(ms);
            }
            rriCount++;
        }
        if (valid.size() < 8) {
            errorFlag = ERR_NO_PULSE;
            return 0;
        }
        float sum = 0f;
        float min = Float.MAX_VALUE;
        float max = 0f;
        for (float ms : valid) {
            sum += ms;
            min = Math.min(min, ms);
            max = Math.max(max, ms);
        }
        float mean = sum / valid.size();
        float normRmssd = normRmssd(valid);
        List<Float> sorted = new ArrayList<>(valid);
        Collections.sort(sorted);
        float median = sorted.get(sorted.size() / 2);
        int premCount = 0;
        List<Float> withoutEctopic = new ArrayList<>();
        for (int i = 0; i < valid.size(); i++) {
            if (i + 1 < valid.size() && valid.get(i) < 0.8f * median && valid.get(i + 1) > 1.1f * median) {
                premCount++;
                i++;
            } else {
                withoutEctopic.add(valid.get(i));
            }
        }
        boolean irregular = normRmssd > 0.10f;
        boolean isAfib = withoutEctopic.size() > 2 && normRmssd(withoutEctopic) > 0.10f;

        HeartRateRstIntS hr = new HeartRateRstIntS();
        hr.meanHr = Math.round(60000f / mean);
        hr.maxHr = Math.round(60000f / min);
        hr.minHr = Math.round(60000f / max);
        draw.hrData = hr;
        draw.savetime = System.currentTimeMillis();
        draw.rriArray = new ArrayList<>(rri);
        draw.rriArrayLen = rriCount;
        draw.firstValley = rriDataS.valleyIdxResult.isEmpty() ? 0 : rriDataS.valleyIdxResult.get(0);
        draw.afibRstFlag = isAfib ? 1 : 0;
        draw.premRstFlag = premCount > 0 ? 1 : 0;
        draw.predictValue = isAfib ? 4 : premCount > 0 ? 8 : irregular ? 1 : 0;
        draw.predictProb = Math.round(Math.min(1f, normRmssd / 0.2f) * 100f);
        draw.premPredictProb = Math.round(100f * premCount / valid.size());
        draw.isPremBeat = premCount > 0 ? 0 : 1;
        draw.isDraw = 1;
        draw.waveClass = rriDataS.waveClass;
        afib.afibRet = 1;
        afib.afibFlag = draw.afibRstFlag;
        afib.afibProb = draw.predictProb / 100f;
        prem.premRet = 1;
        prem.premFlag = draw.premRstFlag;
        prem.premProb = (float) premCount / valid.size();
        lastDraw = draw;
        return 1;
    }

    /** RMSSD of successive intervals divided by their mean. */
    private static float normRmssd(List<Float> intervals) {
        float sum = 0f;
        float squares = 0f;
        for (int i = 0; i < intervals.size(); i++) {
            sum += intervals.get(i);
            if (i > 0) {
                float diff = intervals.get(i) - intervals.get(i - 1);
                squares += diff * diff;
            }
        }
        return (float) Math.sqrt(squares / (intervals.size() - 1)) / (sum / intervals.size());
    }

    private static boolean isMoving(AccSignalS[] acc) {
        if (acc == null || acc.length == 0) {
            return false;
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        double sum = 0;
        for (AccSignalS a : acc) {
            double m = Math.sqrt(a.accX * a.accX + a.accY * a.accY + a.accZ * a.accZ);
            min = Math.min(min, m);
            max = Math.max(max, m);
            sum += m;
        }
        double mean = sum / acc.length;
        return mean > 0 && (max - min) > 0.2 * mean;
    }

    /** A pulse: two beats in the last 3 s, 0.3 to 2 s apart, in a signal that is not flat. */
    private static boolean hasPulse(List<Integer> ppg) {
        int from = ppg.size() - 3 * fs;
        int[] raw = new int[3 * fs];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = ppg.get(from + i);
        }
        float[] signal = highPass(raw, raw.length, new float[] {Float.NaN});
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float value : signal) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        List<Integer> rri = findBeats(signal, Integer.MAX_VALUE).rriData;
        for (int rr : rri) {
            if (rr >= 0.3f * INDEX_PER_SECOND && rr <= 2f * INDEX_PER_SECOND && max - min >= 1f) {
                return true;
            }
        }
        return false;
    }

    /** Removes a moving baseline with a one-second time constant; state[0] carries it across calls. */
    private static float[] highPass(int[] raw, int len, float[] state) {
        float[] out = new float[Math.max(0, len)];
        for (int i = 0; i < out.length; i++) {
            if (Float.isNaN(state[0])) {
                state[0] = raw[i];
            }
            state[0] += (raw[i] - state[0]) / fs;
            out[i] = raw[i] - state[0];
        }
        return out;
    }

    /**
     * Beats of a filtered pulse (at most limit), in index units: systolic peaks are local maxima above
     * half the signal's 90th percentile, at least 0.3 s apart (of two closer ones the higher is kept);
     * a beat's valley is the foot of its upstroke, found by walking back from the peak while the signal
     * falls; RR intervals are taken between the upstrokes' half-height crossings, interpolated between
     * samples. The lists come back unpadded: valleys, [0, peaks...] and RR, as the class comment says.
     */
    private static AfibRriDataS findBeats(float[] s, int limit) {
        float[] sorted = s.clone();
        Arrays.sort(sorted);
        float threshold = sorted.length == 0 ? 0f : 0.5f * sorted[(int) (0.9f * (sorted.length - 1))];
        int minGap = Math.max(1, Math.round(0.3f * fs));
        List<Integer> peaks = new ArrayList<>();
        for (int i = 1; i + 1 < s.length; i++) {
            if (s[i] > threshold && s[i] > 0 && s[i] >= s[i - 1] && s[i] > s[i + 1]) {
                int last = peaks.isEmpty() ? -1 : peaks.get(peaks.size() - 1);
                if (last < 0 || i - last >= minGap) {
                    peaks.add(i);
                } else if (s[i] > s[last]) {
                    peaks.set(peaks.size() - 1, i);
                }
            }
        }
        float perSample = (float) INDEX_PER_SECOND / fs;
        AfibRriDataS beats = new AfibRriDataS();
        beats.valleyIdxResult = new ArrayList<>();
        beats.valleyAmpResult = new ArrayList<>();
        beats.peakIdxResult = new ArrayList<>();
        beats.peakAmpResult = new ArrayList<>();
        beats.rriData = new ArrayList<>();
        float lastUpstroke = -1f;
        for (int k = 0; k < peaks.size() && k < limit; k++) {
            int peak = peaks.get(k);
            int foot = peak;
            while (foot > 1 && s[foot - 1] < s[foot] && (k == 0 || foot - 1 > peaks.get(k - 1))) {
                foot--;
            }
            float half = (s[foot] + s[peak]) / 2f;
            float upstroke = foot;
            for (int i = foot; i < peak; i++) {
                if (s[i + 1] >= half) {
                    upstroke = i + (half - s[i]) / (s[i + 1] - s[i]);
                    break;
                }
            }
            beats.valleyIdxResult.add(Math.round(foot * perSample));
            beats.valleyAmpResult.add(Math.round(s[foot]));
            beats.peakIdxResult.add(k == 0 ? 0 : Math.round(peaks.get(k - 1) * perSample));
            beats.peakAmpResult.add(k == 0 ? 0 : Math.round(s[peaks.get(k - 1)]));
            if (lastUpstroke >= 0) {
                beats.rriData.add(Math.round((upstroke - lastUpstroke) * perSample));
            }
            lastUpstroke = upstroke;
        }
        beats.valleyNum = beats.valleyIdxResult.size();
        return beats;
    }

    private static List<Integer> pad(List<Integer> values) {
        List<Integer> out = new ArrayList<>(Collections.nCopies(MAX_BEATS, 0));
        for (int i = 0; values != null && i < values.size() && i < MAX_BEATS - 1; i++) {
            out.set(i, values.get(i));
        }
        return out;
    }

    private static float[] toArray(List<Float> values) {
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }
}
