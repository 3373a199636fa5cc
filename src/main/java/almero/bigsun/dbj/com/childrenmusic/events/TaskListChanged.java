package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted when the download task list or a task's state changes.
 */
public class TaskListChanged {
}
