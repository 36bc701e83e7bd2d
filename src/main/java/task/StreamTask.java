package task;

/**
 * A stream job run by LiveActivity.TaskHandler: started with three values, cancelled when replaced
 * or stopped.
 */
public interface StreamTask {

    void start(int first, int second, int third);

    void cancel();
}
