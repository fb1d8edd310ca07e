/*
 * Maps a menu name to a screen. A few names open CommonWebBrowseActivity with the menu's link or a
 * fixed fallback URL. One name posts a message through AppHandler instead of starting anything.
 * The rest set a target activity class, sometimes with extras, on one Intent that is started at
 * the end. Names are compared exactly, so a name with extra spaces or different wording falls
 * through to the last branch.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import edu.raldavio.hhstutalent.activity.AssociationsActivity;
import edu.raldavio.hhstutalent.activity.BatchListActivity;
import edu.raldavio.hhstutalent.activity.CelebrityActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.ElectronicStudentActivity;
import edu.raldavio.hhstutalent.activity.ExperienceActivity;
import edu.raldavio.hhstutalent.activity.ImportantNoticeActivity;
import edu.raldavio.hhstutalent.activity.InvigilateActivity;
import edu.raldavio.hhstutalent.activity.MeetingActivity;
import edu.raldavio.hhstutalent.activity.NearbyLifeActivity;
import edu.raldavio.hhstutalent.activity.PocketFilesListActivity;
import edu.raldavio.hhstutalent.activity.PocketPerListActivity;
import edu.raldavio.hhstutalent.activity.ProjectActivity;
import edu.raldavio.hhstutalent.activity.SchoolGuideActivity;
import edu.raldavio.hhstutalent.activity.StatisticsActivity;
import edu.raldavio.hhstutalent.activity.StudentCoursesActivity;
import edu.raldavio.hhstutalent.finals.UrlFinals;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.UserModel;

import java.io.Serializable;

/**
 * 首页菜单（及网页 goToNativePage）的页面跳转：按菜单名称进入对应的原生页面，
 * 不认识的名称有网页链接时用 CommonWebBrowseActivity 打开链接
 */
public class MenuHelper {

    /**
     * @param context 发起跳转的界面
     * @param user    当前登录用户（可为 null）
     * @param name    菜单名称
     * @param link    菜单数据中的安卓链接（可为 null）
     */
    public static void goToPage(Context context, UserModel user, String name, String link) {
        // A null context or name does nothing.
        if (context == null || name == null) {
            return;
        }
        // userType is the string form of the user's type, or null when there is no user or no
        // type; only the 综合评教 branch passes it on.
        String userType = user != null && user.getType() != null ? user.getType().toString() : null;
        Intent intent = new Intent();
        if ("课堂工具".equals(name)) {
            // 切到主界面的课程页签（MainTabActivity 监听 enableUpdate 类型 1）
            Message message = new Message();
            message.arg1 = 2;
            AppHandler.getInstance().enableUpdate(message, 1);
            return;
        } else if ("问卷调查".equals(name)) {
            // The menu link is used only if it is an http or https URL; otherwise the fixed
            // questionnaire URL opens.
            goToWebPage(context, name, isWebLink(link) ? link : UrlFinals.TONGXUEPAI_QUESTIONNAIRE_RESEARCH_URL2);
            return;
        } else if ("我的积分".equals(name)) {
            goToWebPage(context, name, isWebLink(link) ? link : UrlFinals.TONGXUEPAI_MY_POINTS_URL);
            return;
        } else if ("周边大家评".equals(name)) {
            intent.setClass(context, NearbyLifeActivity.class);
        } else if ("校园指南".equals(name)) {
            intent.setClass(context, SchoolGuideActivity.class);
        } else if ("杰出校友".equals(name)) {
            intent.setClass(context, CelebrityActivity.class);
        } else if ("社团风采".equals(name)) {
            intent.setClass(context, AssociationsActivity.class);
        } else if ("经验区".equals(name)) {
            // 闲言碎语、官方学生社团的应用中心取首页缓存
            intent.setClass(context, ExperienceActivity.class);
            // The secret and official-account data come from AppHandler, called with false, and
            // are cast to Serializable; a failed cast throws before any activity starts.
            intent.putExtra("secret", (Serializable) AppHandler.getInstance().getNativeHomePageSecret(false));
            intent.putExtra("officeaccount", (Serializable) AppHandler.getInstance().getNativeHomePageOA(false));
            intent.putExtra("curIndex", 0);
        } else if ("重要通知".equals(name)) {
            intent.setClass(context, ImportantNoticeActivity.class);
        } else if ("创业项目".equals(name)) {
            intent.setClass(context, ProjectActivity.class);
        } else if ("会议".equals(name)) {
            intent.setClass(context, MeetingActivity.class);
        } else if ("监考".equals(name)) {
            intent.setClass(context, InvigilateActivity.class);
        } else if ("口袋简历".equals(name)) {
            intent.setClass(context, PocketFilesListActivity.class);
        } else if ("口袋校友".equals(name)) {
            intent.setClass(context, PocketPerListActivity.class);
        } else if ("统计报表".equals(name)) {
            intent.setClass(context, StatisticsActivity.class);
        } else if ("综合评教".equals(name)) {
            intent.setClass(context, BatchListActivity.class);
            // userType is null here when no user is logged in.
            intent.putExtra("userType", userType);
        } else if ("课程评分".equals(name)) {
            intent.setClass(context, StudentCoursesActivity.class);
        } else if ("电子学生证".equals(name)) {
            intent.setClass(context, ElectronicStudentActivity.class);
        } else {
            // 其它菜单：有网页链接时打开网页
            if (isWebLink(link)) {
                goToWebPage(context, name, link);
            }
            return;
        }
        // Reached only by branches that set a class; the early returns above handle web pages, the
        // tool message and unknown names.
        context.startActivity(intent);
    }

    private static boolean isWebLink(String link) {
        return link != null && (link.startsWith("http://") || link.startsWith("https://"));
    }

    /**
     * Puts the title and url extras on the Intent; every web-page route in this class goes through
     * here.
     */
    private static void goToWebPage(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebBrowseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
