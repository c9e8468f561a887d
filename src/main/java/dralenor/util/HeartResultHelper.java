package dralenor.util;

/**
 * The name the detection screens and tasks use for the heart-rhythm result texts: randomIndex,
 * pickString and buildResultInfo, all in PredictUtil.
 */
public class HeartResultHelper extends PredictUtil {
}
