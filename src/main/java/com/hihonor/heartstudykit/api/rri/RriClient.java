package com.hihonor.heartstudykit.api.rri;

import com.hihonor.heartstudykit.listener.FileRequestListener;
import com.hihonor.heartstudykit.service.AsyncTask;
import com.hihonor.heartstudykit.service.Response;

import java.io.File;

/**
 * Declares rri related interfaces.
 */

public interface RriClient {
    /**
     * set sleep apnea switch.
     * @param value true: open switch; false: close switch.
     * @return set result.
     */
    Response setSleepApneaSwitch(boolean value);

    /**
     * clear apnea data.
     *
     * @return delete result.
     */
    Response clearSleepApneaData();

    /**
     * Download apnea rri files.
     *
     * @param file the point of file.
     * @param rriFileRequest rri query request entity.
     * @param listener request listener.
     * @return return download execute process result.
     */
    AsyncTask downloadSleepApneaRriFile(File file, RriFileRequest rriFileRequest, FileRequestListener listener);

    /**
     * Download apnea spo2 files.
     *
     * @param file the point of file.
     * @param rriFileRequest rri query request entity.
     * @param listener request listener.
     * @return  return download execute process result.
     */
    AsyncTask downloadSleepApneaSpo2File(File file, RriFileRequest rriFileRequest, FileRequestListener listener);

    /**
     * set atrial cycle detect switch.
     * @param value true: open switch; false: close switch.
     * @return set result.
     */
    Response setAtrialCycleDetectSwitch(Boolean value);

    /**
     * set atrial single detect switch.
     * @param value true: open switch; false: close switch.
     * @return set result.
     */
    Response setAtrialSingleDetectSwitch(Boolean value);

    /**
     * clear atrial detect data.
     *
     * @return delete result.
     */
    Response clearAtrialDetectData();

    /**
     * Download atrial rri files.
     * @param file the point of file.
     * @param rriFileRequest rri query request entity.
     * @param listener request listener.
     * @return return download execute process result.
     */
    AsyncTask downloadAtrialRriFile(File file, RriFileRequest rriFileRequest, FileRequestListener listener);

    /**
     * Download atrial ppg files.
     *
     * @param file the point of file.
     * @param rriFileRequest rri query request entity.
     * @param listener request listener.
     * @return  return download execute process result.
     */
    AsyncTask downloadAtrialPpgFile(File file, RriFileRequest rriFileRequest, FileRequestListener listener);

    /**
     * cancel download file.
     *
     * @param key cancel download key.
     * @param apiLevel api level.
     * @return cancel result.
     */
    int cancelDownload(String key, int apiLevel);
}
