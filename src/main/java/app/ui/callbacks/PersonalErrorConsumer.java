/*
 * Error handler for an RxJava stream on the personal screen; it prints the throwable's stack trace
 * and logs its message, and the activity stays unchanged.
 */
package app.ui.callbacks;

import com.hihonor.heartstudy.activity.PersonalActivity;

import app.util2.Logger2;

import io.reactivex.rxjava3.functions.Consumer;

public class PersonalErrorConsumer implements Consumer<Throwable> {
    public final PersonalActivity activity;
    public PersonalErrorConsumer(PersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void accept(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        Logger2.info("PersonalAt", "throwable:" + throwable.getMessage());
    }
}
