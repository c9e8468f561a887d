/*
 * Producer side of an ObservableStream: results, completion and errors pushed here are queued for
 * the single observer of getTask. The no-argument constructor registers the completer itself as
 * the disposable, so observers get it in onSubscribe and disposing it cancels the stream, then
 * runs the cancel action.
 */
package tasks.stream;

import tasks.stream.impl.ObservableStream;

public class TaskCompleter<TResult> implements Disposable2 {
    public Action2 cancelAction;
    public ObservableStream<TResult> stream = new ObservableStream();

    public TaskCompleter(Disposable2 disposable) {
        // A null disposable registers nothing, so observers then get no onSubscribe from here.
        if (disposable != null) {
            setDisposable(disposable);
        }
    }

    public TaskCompleter() {
        setDisposable(this);
    }

    public void setCancelAction(Action2 cancelAction) {
        this.cancelAction = cancelAction;
    }

    public Observable2<TResult> getTask() {
        return this.stream;
    }

    public void complete() {
        this.stream.setComplete();
    }

    public void setException(Exception e) {
        this.stream.setException(e);
    }

    public void dispose() {
        this.stream.cancel();
        if (this.cancelAction != null) {
            this.cancelAction.run();
            // Cleared after running, so repeated dispose calls run the action only once.
            this.cancelAction = null;
        }
    }

    public void setResult(TResult result) {
        this.stream.setResult(result);
    }

    public void setDisposable(Disposable2 disposable) {
        this.stream.setDisposable(disposable);
    }
}
