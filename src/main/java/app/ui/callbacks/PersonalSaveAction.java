/*
 * Completion action for a save on the personal screen. It only logs success; the activity it holds
 * is never used.
 */
package app.ui.callbacks;

import com.hihonor.heartstudy.activity.PersonalActivity;

import app.util2.Logger2;

import io.reactivex.rxjava3.functions.Action;

public class PersonalSaveAction implements Action {
    public final PersonalActivity activity;
    public PersonalSaveAction(PersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() throws Throwable {
        Logger2.info("PersonalAt", "save success");
    }
}
