/*
 * Keeps one shared holder for four sleep switch codes, each paired with a LiveData hint flag. Each
 * status setter stores a code, posts true to its own hint on CLOSE and false on OPEN, then calls
 * updateSleepLackStatus, which recomputes the sleep-lack hint from all the codes.
 * supportSciSwitchQuery decides whether the sci switch or the health switch counts in that
 * decision, and changing it resets the one that stops counting. Hints go out through postValue, so
 * setters may run on any thread, and observers get the value later on the main thread.
 */
package dralenor.util;

import androidx.lifecycle.MutableLiveData;

import app.util2.Logger2;

/**
 * 睡眠提示管理类
 */
public class SleepHintManager {
    public static final String LOG_TAG = "SleepHintManager_";

    /**
     * Set to true only by updateSleepLackStatus, when the apnea switch and the active sci or
     * health switch are OPEN and sleepLackStatus is OPEN.
     */
    public MutableLiveData<Boolean> sleepLackHint;

    /**
     * Holds a SwitchStatus code: -1 (INIT), 0 (CLOSE) or 1 (OPEN); the other three status fields
     * use the same range.
     */
    public int sleepLackStatus;

    public MutableLiveData<Boolean> sleepApneaHint;

    public int sleepApneaStatus;

    public MutableLiveData<Boolean> sciSleepHint;

    public int sciSleepStatus;

    public MutableLiveData<Boolean> healthSleepHint;

    public int healthSleepStatus;

    /**
     * Assigned only inside the synchronized block of getInstance; volatile makes that write
     * visible to threads that read it without taking the lock.
     */
    public volatile static SleepHintManager instance;

    /**
     * true makes sciSleepStatus count in the sleep-lack decision; false makes healthSleepStatus
     * count instead.
     */
    public boolean supportSciSwitchQuery;

    /**
     * Every status starts at INIT and every hint at false, so updateSleepLackStatus posts nothing
     * until the apnea switch and the active switch have real codes.
     */
    public SleepHintManager() {
        sleepApneaStatus = AppConstants.SwitchStatus.INIT.getStatus();
        sleepApneaHint = new MutableLiveData<>(false);
        healthSleepStatus = AppConstants.SwitchStatus.INIT.getStatus();
        healthSleepHint = new MutableLiveData<>(false);
        sciSleepStatus = AppConstants.SwitchStatus.INIT.getStatus();
        sciSleepHint = new MutableLiveData<>(false);
        sleepLackStatus = AppConstants.SwitchStatus.INIT.getStatus();
        sleepLackHint = new MutableLiveData<>(false);
        supportSciSwitchQuery = true;
    }

    /**
     * Double-checked creation: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two managers.
     */
    public static SleepHintManager getInstance() {
        if (instance == null) {
            synchronized (SleepHintManager.class) {
                if (instance == null) {
                    instance = new SleepHintManager();
                    instance.resetStatuses();
                    instance.resetHints();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<Boolean> getSleepLackHint() {
        return sleepLackHint;
    }

    public int getSleepLackStatus() {
        return sleepLackStatus;
    }

    public MutableLiveData<Boolean> getSleepApneaHint() {
        return sleepApneaHint;
    }

    public int getSleepApneaStatus() {
        return sleepApneaStatus;
    }

    public MutableLiveData<Boolean> getSciSleepHint() {
        return sciSleepHint;
    }

    public int getSciSleepStatus() {
        return sciSleepStatus;
    }

    public MutableLiveData<Boolean> getHealthSleepHint() {
        return healthSleepHint;
    }

    public int getHealthSleepStatus() {
        return healthSleepStatus;
    }

    /**
     * Posts false to all four hints without touching any status.
     */
    public void resetHints() {
        setSleepApneaHint(false);
        setSciSleepHint(false);
        setHealthSleepHint(false);
        setSleepLackHint(false);
    }

    /**
     * Sets all four codes to INIT without posting anything or calling updateSleepLackStatus, so
     * observers keep the last posted hints until resetHints or a setter runs.
     */
    public void resetStatuses() {
        sleepApneaStatus = AppConstants.SwitchStatus.INIT.getStatus();
        sciSleepStatus = AppConstants.SwitchStatus.INIT.getStatus();
        healthSleepStatus = AppConstants.SwitchStatus.INIT.getStatus();
        sleepLackStatus = AppConstants.SwitchStatus.INIT.getStatus();
    }

    public boolean isSupportSciSwitchQuery() {
        return supportSciSwitchQuery;
    }

    public void setHealthSleepHint(boolean healthSleepHint) {
        this.healthSleepHint.postValue(healthSleepHint);
    }

    /**
     * Example: with supportSciSwitchQuery false and apnea not CLOSE, setHealthSleepStatus(0) posts
     * true here, then updateSleepLackStatus finds the health code CLOSE and posts false to the
     * lack hint. A code such as -1 posts nothing here but still reruns the lack check.
     */
    public void setHealthSleepStatus(int healthSleepStatus) {
        this.healthSleepStatus = healthSleepStatus;
        Logger2.info(LOG_TAG, "setHealthSleepStatus setHealthSleepStatus = " + healthSleepStatus);
        if (healthSleepStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
            healthSleepHint.postValue(true);
        } else if (healthSleepStatus == AppConstants.SwitchStatus.OPEN.getStatus()) {
            healthSleepHint.postValue(false);
        }
        updateSleepLackStatus();
    }

    public void setSciSleepHint(boolean sciSleepHint) {
        this.sciSleepHint.postValue(sciSleepHint);
    }

    public void setSciSleepStatus(int sciSleepStatus) {
        this.sciSleepStatus = sciSleepStatus;
        Logger2.info(LOG_TAG, "setSciSleepStatus sciSleepStatus = " + sciSleepStatus);
        if (sciSleepStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
            sciSleepHint.postValue(true);
        } else if (sciSleepStatus == AppConstants.SwitchStatus.OPEN.getStatus()) {
            sciSleepHint.postValue(false);
        }
        updateSleepLackStatus();
    }

    public void setSleepApneaHint(boolean sleepApneaHint) {
        this.sleepApneaHint.postValue(sleepApneaHint);
    }

    /**
     * CLOSE here also makes updateSleepLackStatus post false to the lack hint, whatever the other
     * codes are.
     */
    public void setSleepApneaStatus(int sleepApneaStatus) {
        Logger2.info(LOG_TAG, "setSleepApneaStatus sleepApneaStatus = " + sleepApneaStatus);
        this.sleepApneaStatus = sleepApneaStatus;
        if (sleepApneaStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
            sleepApneaHint.postValue(true);
        } else if (sleepApneaStatus == AppConstants.SwitchStatus.OPEN.getStatus()) {
            sleepApneaHint.postValue(false);
        }
        updateSleepLackStatus();
    }

    public void setSleepLackHint(boolean sleepLackHint) {
        this.sleepLackHint.postValue(sleepLackHint);
    }

    /**
     * Posts no hint directly; the lack hint changes only through updateSleepLackStatus, and only
     * when the other switches allow it.
     */
    public void setSleepLackStatus(int sleepLackStatus) {
        Logger2.info(LOG_TAG, "setSleepLackStatus sleepLackStatus = " + sleepLackStatus);
        this.sleepLackStatus = sleepLackStatus;
        updateSleepLackStatus();
    }

    /**
     * Only a real change of the flag resets anything: going from sci to health sets sciSleepStatus
     * to INIT and posts false to its hint, and the reverse does the same for the health switch.
     * The lack hint is not recomputed here.
     */
    public void setSupportSciSwitchQuery(boolean supportSciSwitchQuery) {
        if (this.supportSciSwitchQuery != supportSciSwitchQuery) {
            if (this.supportSciSwitchQuery) {
                sciSleepStatus = AppConstants.SwitchStatus.INIT.getStatus();
                setSciSleepHint(false);
            } else {
                healthSleepStatus = AppConstants.SwitchStatus.INIT.getStatus();
                setHealthSleepHint(false);
            }
        }
        // Assigned after the branch above, because that branch has to read the old value.
        this.supportSciSwitchQuery = supportSciSwitchQuery;
    }

    /**
     * Checked in order: apnea CLOSE posts false and stops, then the active switch (sci or health,
     * by supportSciSwitchQuery) CLOSE posts false and stops. Past that, only when apnea and the
     * active switch are both OPEN does sleepLackStatus decide: OPEN posts true, CLOSE posts false.
     * An INIT code leaves the lack hint unchanged.
     */
    private void updateSleepLackStatus() {
        Logger2.info(LOG_TAG, "updateSleepLackStatus sleepApneaStatus = " + sleepApneaStatus
            + ", isSupportSciSwitchQuery = " + supportSciSwitchQuery + ", sciSleepStatus = " + sciSleepStatus
            + ", healthSleepStatus = " + healthSleepStatus + ", sleepLackStatus = " + sleepLackStatus);
        if (sleepApneaStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
            setSleepLackHint(false);
            return;
        }

        if (supportSciSwitchQuery) {
            if (sciSleepStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
                setSleepLackHint(false);
                return;
            }
        } else {
            if (healthSleepStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
                setSleepLackHint(false);
                return;
            }
        }

        boolean switchOn = false;
        if (supportSciSwitchQuery) {
            switchOn = (sciSleepStatus == AppConstants.SwitchStatus.OPEN.getStatus());
        } else {
            switchOn = (healthSleepStatus == AppConstants.SwitchStatus.OPEN.getStatus());
        }
        // Example: apnea 1, sci 1 with sci active, and lack 1 posts true; setting lack to -1 posts
        // nothing, so observers still hold true.
        if (sleepApneaStatus == AppConstants.SwitchStatus.OPEN.getStatus() && switchOn) {
            if (sleepLackStatus == AppConstants.SwitchStatus.OPEN.getStatus()) {
                setSleepLackHint(true);
            } else if (sleepLackStatus == AppConstants.SwitchStatus.CLOSE.getStatus()) {
                setSleepLackHint(false);
            }
        }
    }
}
