// Stand-in for AndroidX WorkManager, which is not served here: it keeps the work that is
// enqueued and not cancelled, so what is scheduled can be read. It runs nothing.
package androidx.work;

import java.util.ArrayList;
import java.util.List;

public class WorkManager {
    private static WorkManager instance;

    private final List<WorkRequest> work = new ArrayList<>();

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    public synchronized void enqueue(WorkRequest request) {
        work.add(request);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        work.removeIf(request -> request.tags.contains(tag));
    }

    /** The enqueued work under this tag. */
    public synchronized List<WorkRequest> getWorkRequestsByTag(String tag) {
        List<WorkRequest> tagged = new ArrayList<>();
        for (WorkRequest request : work) {
            if (request.tags.contains(tag)) {
                tagged.add(request);
            }
        }
        return tagged;
    }
}
