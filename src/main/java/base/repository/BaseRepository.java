package base.repository;

import base.callback.task.Task;

/**
 * A source of data a view-model holds (BaseMvvmViewModel's resource); release, from Task, drops
 * what it keeps when the view-model is cleared.
 */
public interface BaseRepository extends Task {
}
