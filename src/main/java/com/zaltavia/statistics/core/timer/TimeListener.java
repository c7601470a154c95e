package com.zaltavia.statistics.core.timer;

public abstract class TimeListener {

    public abstract void onTick(long elapsedTime);

    public void onStop(long elapsedTime) {
    }
}
