package edu.raldavio.hhstutalent.jobs.reports;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import android.widget.GridView;

import backend.BackendStub;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.jobs.home.HomeJobBase;
import edu.raldavio.hhstutalent.model.HomeMenuModel;

/** The report-area jobs: the home tab of the logged-in user, with a run's own answers layered over the stand-in's data. */
public abstract class ReportsJobBase extends HomeJobBase {
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /** The stand-in answers the path with this JSON from now on (over the user's and the default data). */
    protected void answer(String path, String json) throws Exception {
        File file = new File(answers.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        backend.stop();
        File user = new File("stubs/server/users/" + user());
        backend = new BackendStub(answers.getRoot(), user, new File("stubs/server/data")).start();
    }

    /** A server menu list with this one item (the home grid shows what the server names). */
    protected void menuWith(String name) throws Exception {
        answer("app/menus/list/data.POST", "{\"code\":0,\"time\":1765929600,\"desc\":\"\",\"data\":[{\"id\":31,\"name\":\""
                + name + "\",\"isHtml5\":0,\"hasHot\":0,\"showHot\":0,\"andriodLink\":\"\",\"iosLink\":\"\",\"image\":\"https://img.campus.example/menu/31.png\"}]}");
    }

    /** Opens the main screen with the server's menu naming this item, and clicks it in the home grid. */
    protected MainTabActivity clickMenu(String name) throws Exception {
        menuWith(name);
        MainTabActivity main = openMain();
        GridView grid = main.findViewById(R.id.home_menu_gridview);
        waitFor(() -> name.equals(((HomeMenuModel.HomeMenu) grid.getAdapter().getItem(0)).getName()));
        clearStarted();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return main;
    }
}
