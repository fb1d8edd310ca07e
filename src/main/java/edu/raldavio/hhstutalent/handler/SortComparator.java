/*
 * Sorts GroupModel items by the last-modified time of each one's top path, with the newest first.
 */
package edu.raldavio.hhstutalent.handler;

import edu.raldavio.hhstutalent.model.GroupModel;

import java.io.File;
import java.util.Comparator;

public class SortComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        GroupModel item0 = (GroupModel) arg0;
        GroupModel item1 = (GroupModel) arg1;

        String s1 = item0.getTopPath();
        String s2 = item1.getTopPath();

        // The two times are swapped on purpose: if arg0 has time 200 and arg1 has 100, item0_time
        // = 100 < 200 gives -1, so arg0 comes first.
        long item0_time = getDirTime(s2);
        long item1_time = getDirTime(s1);

        // newest first
        int flag = 1;
        if (item0_time < item1_time)
            flag = -1;
        else if (item0_time == item1_time)
            flag = 0;

        return flag;
    }

    /**
     * File.lastModified gives 0 for a missing path, and a failure also gives 0, so those groups
     * sort last.
     */
    private long getDirTime(String name) {
        try {
            File file = new File(name);
            long modifiedTime = file.lastModified();
            return modifiedTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
