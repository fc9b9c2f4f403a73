package unnamed;

/**
 * The game's tasks: name, whether the task is hidden (no messages), and the money reward as text.
 */
public final class TaskInfo {
    public String name;
    public int hidden;
    public String reward;

    public static final TaskInfo[] taskInfos = {
        new TaskInfo("清除古战场的妖兽", 0, "100"),
        new TaskInfo("击败风伯", 0, "300"),
        new TaskInfo("村口的约定", 1, "0")
    };

    private TaskInfo(String name, int hidden, String reward) {
        this.name = name;
        this.hidden = hidden;
        this.reward = reward;
    }
}
