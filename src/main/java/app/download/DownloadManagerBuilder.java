/*
 * Collects the settings for a download manager and builds a new DownloadManagerImpl from them,
 * running its init with those settings. Every setter returns the builder so calls can be chained.
 * A name and a Context are the only required values. Every other field keeps its default: a fresh
 * DownloadConfig, persistence on, and a null directory, tag and listener.
 */
package app.download;

import android.content.Context;

import app.evrovia.interceptor.CallFactory;

public class DownloadManagerBuilder {
    public String name=null ;
    public Context context=null;
    public String directory=null;
    /**
     * Passed unchanged to init, which sizes the task pool to this value and the slice pool to
     * twice this value.
     */
    public int threadNum=0;
    public String tag=null;
    public boolean persist=true;
    public DownloadConfig config;
    public CallFactory listener;

    public DownloadManagerBuilder() {
        this.config = new DownloadConfig();
    }
    @Deprecated
    public DownloadManagerBuilder setPersist(boolean persist) {
        this.persist = persist;
        return this;
    }

    @Deprecated
    public DownloadManagerBuilder setDirectory(String diretory) {
        this.directory= diretory;
        return this;
    }

    /**
     * Each call creates and initialises a separate manager with its own executors, so calling
     * build twice gives two independent managers.
     */
    public DownloadManager2 build(){
        DownloadManagerImpl downloadManager = new DownloadManagerImpl();
        // Both name and context must be non-null, or an IllegalArgumentException is thrown before
        // init ever runs.
        if (name!=null && context!=null){
            downloadManager.init(context,name,directory, threadNum, tag, persist,config,
                    listener);
            return downloadManager;
        }else{
            throw new IllegalArgumentException("name==null,please call name() or context == null,please call context()");
        }

    }
    public DownloadManagerBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public DownloadManagerBuilder setListener(CallFactory listener) {
        this.listener = listener;
        return this;
    }

    @Deprecated
    public DownloadManagerBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadManagerBuilder setConfig(DownloadConfig config) {
        // A null config is ignored, so the default or the previously set config is kept.
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    public DownloadManagerBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public DownloadManagerBuilder setThreadNum(int threadNum) {
        this.threadNum = threadNum;
        return this;
    }

}
