/*
 * A process-wide registry of live activities in the order they were added. Callers push each
 * activity with add() and take it out with remove(). finish() and finishAll() close activities and
 * drop them from the stack, and getActivity() returns a snapshot copy.
 */
package me.bravanex.android.devkit.act;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private final Stack<Activity> stack = new Stack<>();

    /**
     * Holder idiom: the instance is created when getInstance() first loads this class.
     */
    private static class SingleHolder {
        private static ActivityStack INSTANCE = new ActivityStack();
    }

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void add(Activity activity) {
        stack.push(activity);
    }

    public void remove(Activity activity) {
        stack.remove(activity);
    }

    public List<Activity> getActivity() {
        return new ArrayList<>(stack);
    }

    /**
     * Matches only the exact class, not subclasses. Matches are gathered first and removed
     * afterwards, so the stack is never changed while it is being iterated.
     */
    public void finish(Class<? extends Activity> clazz) {
        List<Activity> list = new ArrayList<>();
        for (Activity activity : stack) {
            if (activity.getClass().equals(clazz)) {
                list.add(activity);
            }
        }
        for (Activity activity : list) {
            stack.remove(activity);
            activity.finish();
        }
    }

    public void finishAll() {
        for (Activity activity : stack) {
            activity.finish();
        }
        stack.clear();
    }
}
