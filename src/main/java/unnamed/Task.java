package unnamed;

/**
 * A task's progress: 0 not taken, 1 taken, 2 completed, 3 abandoned.
 */
public final class Task {
    public String name;
    public int state;
    public int hidden;
    public int taskInfoIndex;

    /** One task per TaskInfo row, in the same order. */
    public static Task[] createAll() {
        Task[] tasks = new Task[TaskInfo.taskInfos.length];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new Task();
            tasks[i].name = TaskInfo.taskInfos[i].name;
            tasks[i].hidden = TaskInfo.taskInfos[i].hidden;
            tasks[i].taskInfoIndex = i;
        }
        return tasks;
    }
}
