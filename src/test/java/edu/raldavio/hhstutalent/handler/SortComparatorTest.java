/*
 * Sorts album groups with SortComparator and checks that they end up ordered by the modification
 * time of each group's top folder, newest first, with a path that does not exist placed last.
 */
package edu.raldavio.hhstutalent.handler;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.raldavio.hhstutalent.model.GroupModel;

/** Album groups sort newest folder first; a missing folder sorts last. */
public class SortComparatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GroupModel group(String name, String path) {
        GroupModel g = new GroupModel();
        g.setGroupName(name);
        g.setTopPath(path);
        return g;
    }

    @Test
    public void newestFolderFirst() throws Exception {
        File old = tmp.newFolder("old");
        File recent = tmp.newFolder("recent");
        // Explicit timestamps of 1.0e12 and 1.7e12 ms fix the order, so the result does not depend
        // on when the folders were created.
        old.setLastModified(1_000_000_000_000L);
        recent.setLastModified(1_700_000_000_000L);
        List<GroupModel> groups = new ArrayList<>();
        // This path is never created. It is added first and must still end up last.
        groups.add(group("gone", new File(tmp.getRoot(), "gone").getPath()));
        groups.add(group("old", old.getPath()));
        groups.add(group("recent", recent.getPath()));
        Collections.sort(groups, new SortComparator());
        assertEquals("recent", groups.get(0).getGroupName());
        assertEquals("old", groups.get(1).getGroupName());
        assertEquals("gone", groups.get(2).getGroupName());
    }
}
