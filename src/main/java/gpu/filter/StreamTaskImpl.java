package gpu.filter;

import task.StreamTask;

/**
 * The StreamTask LiveActivity.TaskHandler starts: it holds the three values it was started with
 * while it runs; cancel ends it.
 */
public class StreamTaskImpl implements StreamTask {

    private int first;
    private int second;
    private int third;
    private volatile boolean running;

    @Override
    public void start(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
        running = true;
    }

    @Override
    public void cancel() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
