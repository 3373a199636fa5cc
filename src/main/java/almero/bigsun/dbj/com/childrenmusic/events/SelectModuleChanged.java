package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted when the user selects a resource module; id -1 is the "全部" (all) entry.
 */
public class SelectModuleChanged {
    int mModuleId;

    public SelectModuleChanged(int moduleId) {
        mModuleId = moduleId;
    }

    public int getModuleId() { return mModuleId; }
}
