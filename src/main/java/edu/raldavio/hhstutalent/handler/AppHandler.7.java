package edu.raldavio.hhstutalent.handler;

import android.content.Context;
import edu.raldavio.hhstutalent.model.AgreementVersionModel;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.ApplyModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BatchInsModel;
import edu.raldavio.hhstutalent.model.BatchListModel;
import edu.raldavio.hhstutalent.model.BatchTeaDetailsModel;
import edu.raldavio.hhstutalent.model.BatchTeaModel;
import edu.raldavio.hhstutalent.model.EstimateRecord2Model;
import edu.raldavio.hhstutalent.model.ExamineeModel;
import edu.raldavio.hhstutalent.model.ImportantNoticeModel;
import edu.raldavio.hhstutalent.model.InvigilateModel;
import edu.raldavio.hhstutalent.model.LessonEstimate2Model;
import edu.raldavio.hhstutalent.model.PocketFilesDetailsModel;
import edu.raldavio.hhstutalent.model.PocketFilesDrawerMajorModel;
import edu.raldavio.hhstutalent.model.PocketFilesModel;
import edu.raldavio.hhstutalent.model.PocketPerModel;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;
import edu.raldavio.hhstutalent.model.ProjectModel;
import edu.raldavio.hhstutalent.model.SchoolGuideSearchModel;
import edu.raldavio.hhstutalent.model.SecondClassModel;
import edu.raldavio.hhstutalent.model.SportsDynamicModel;
import edu.raldavio.hhstutalent.model.SportsStaticModel;
import edu.raldavio.hhstutalent.model.SportsTeamModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.SPUtils;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppHandler {
    private Context mContext;

    public interface UpdateListener {
        void onUpdate(Object data, int flag);

        void onNotify(Object data, int flag);

        void onReLoad(Object data, int flag);
    }

    public void notifyListeners() {
    }

    public BaseResponse endRollCall(final String id) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/meeting/end?rollcallId="+id
                    , AppHandler.getInstance().getSessionValue());
            BaseResponse persons = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public PocketPerModel getPocketPerList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/teachers/list", params, AppHandler.getInstance().getSessionValue());
            PocketPerModel menu = JsonProvider.parseJson(json, PocketPerModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public PocketPerScreenModel getPerScreen() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/get/teachers/getSelectInfo", getSessionValue());
            PocketPerScreenModel menu = JsonProvider.parseJson(json, PocketPerScreenModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse savePerScreen(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/save/teachers/cache", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public InvigilateModel getInvigilateList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/teacher/index", params, getSessionValue());
            InvigilateModel menu = JsonProvider.parseJson(json, InvigilateModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ExamineeModel getExamineeList(final String id) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/teacher/students/" + id, getSessionValue());
            ExamineeModel examinee = JsonProvider.parseJson(json, ExamineeModel.class);
            checkInvalid(examinee);
            return examinee;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse examineeSign(final String studentId, final String roomId, final int status) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus(String.format("https://bsm.campus-service.example/app/teacher/student/%1$s/%2$s/%3$s", studentId, roomId, status), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse examineeReport(final String roomId) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus(String.format("https://bsm.campus-service.example/app/teacher/%1$s/push/save", roomId), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public SchoolGuideSearchModel getSchoolGuideSearchList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/xiaoyuanzhinan/query/article", params, getSessionValue());
            SchoolGuideSearchModel menu = JsonProvider.parseJson(json, SchoolGuideSearchModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ImportantNoticeModel getImportantNotice(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/notice/page", params, getSessionValue());
            ImportantNoticeModel importantNotice = JsonProvider.parseJson(json, ImportantNoticeModel.class);
            checkInvalid(importantNotice);
            return importantNotice;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public PocketPerScreenModel getFilesPerScreen() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/get/students/getSelectInfo", getSessionValue());
            PocketPerScreenModel menu = JsonProvider.parseJson(json, PocketPerScreenModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public PocketFilesModel getPocketFilesList(Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/students/list", params, AppHandler.getInstance().getSessionValue());
            PocketFilesModel files = JsonProvider.parseJson(json, PocketFilesModel.class);
            checkInvalid(files);
            return files;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public PocketFilesDrawerMajorModel getPocketFilesMajor(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/majors/byDepartmentId", params, getSessionValue());
            PocketFilesDrawerMajorModel files = JsonProvider.parseJson(json, PocketFilesDrawerMajorModel.class);
            checkInvalid(files);
            return files;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse pocketFilesScreenSave(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/save/students/cache", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public PocketFilesDetailsModel getPocketFilesDetails(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/students/byId", params, getSessionValue());
            PocketFilesDetailsModel files = JsonProvider.parseJson(json, PocketFilesDetailsModel.class);
            checkInvalid(files);
            return files;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ProjectModel getProjectList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/venture-project/list", params, getSessionValue());
            ProjectModel list = JsonProvider.parseJson(json, ProjectModel.class);
            checkInvalid(list);
            return list;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public SecondClassModel getSecondClass() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/lesson/two/index", getSessionValue());
            SecondClassModel messageDetailsModel = JsonProvider.parseJson(json, SecondClassModel.class);
            checkInvalid(messageDetailsModel);
            return messageDetailsModel;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ApplyModel getApplyList(final String role, final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = "";
            if ("Student".equals(role)) {
                json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/student/select/student/records/list", params, getSessionValue());
            } else {
                json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/manager/select/student/records/list", params, getSessionValue());
            }
            ApplyModel list = JsonProvider.parseJson(json, ApplyModel.class);
            checkInvalid(list);
            return list;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BatchListModel getBatchList(final int page) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithBToken("http://192.168.1.90:31000/bapp/tem-app/app/tem/evaluation/groups" + "?page=" + page + "&size=10", getBToken());
            BatchListModel lsit = JsonProvider.parseJson(json, BatchListModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BatchTeaModel getBatchTeaList(final String code) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithBToken("http://192.168.1.90:31000/bapp/tem-app/app/tem/teacher/evaluations" + "?groupCode=" + code, getBToken());
            BatchTeaModel lsit = JsonProvider.parseJson(json, BatchTeaModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BatchTeaDetailsModel getBatchTeaDetailsList(final String code, final int page, final int flag) throws AppException {
        try {
            checkLoginStaus();
            String json = "";
            String le_url = "";
            // flag 0: students of a teacher evaluation, 1: students of a counsellor's class
            switch (flag) {
                case 0:
                    le_url = "http://192.168.1.90:31000/bapp/tem-app/app/tem/teacher/evaluation/students" + "?code=" + code + "&page=" + page + "&size=20";
                    json = HttpProvider.getJsonMessageWithBToken(le_url, getBToken());
                    break;
                case 1:
                    le_url = "http://192.168.1.90:31000/bapp/tem-app/app/tem/counsellor/evaluation/students" + "?classId=" + code + "&page=" + page + "&size=20";
                    json = HttpProvider.getJsonMessageWithBToken(le_url, getBToken());
                    break;

            }

            BatchTeaDetailsModel lsit = JsonProvider.parseJson(json, BatchTeaDetailsModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }
    public BatchInsModel getBatchInsList(final String code) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithBToken("http://192.168.1.90:31000/bapp/tem-app/app/tem/counsellor/classes" + "?groupCode=" + code,getBToken());
            BatchInsModel lsit = JsonProvider.parseJson(json, BatchInsModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public SportsStaticModel getSportsStatic() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptySportsMessageWithSendStatus("http://b.campus-service.example/sportapp/sport-app/app/index/static/data", getBToken());
            SportsStaticModel entity = JsonProvider.parseJson(json, SportsStaticModel.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public SportsDynamicModel getSportsDynamic() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptySportsMessageWithSendStatus("http://b.campus-service.example/sportapp/sport-app/app/index/dynamic/data", getBToken());
            SportsDynamicModel entity = JsonProvider.parseJson(json, SportsDynamicModel.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public SportsTeamModel startJoinOrCreateTeam(final Map<String, String> params, final boolean join) throws AppException {
        try {
            checkLoginStaus();
            String json = join ? HttpProvider.postMessageWithBtoken("http://b.campus-service.example/sportapp/sport-app/app/team/join", params, getBToken()) :
                    HttpProvider.postMessageWithBtoken("http://b.campus-service.example/sportapp/sport-app/app/team/check/code", params, getBToken());
            SportsTeamModel entity = JsonProvider.parseJson(json, SportsTeamModel.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse synaBraceletData(final String params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postJsonStrWithBtoken("http://b.campus-service.example/sportapp/sport-app/app/report/data/synchronize",params, getInstance().getBToken());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse startBindBracelet(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postJsonMessageWithBtoken("http://b.campus-service.example/sportapp/sport-app/device/bind", params, getBToken());
            BaseResponse entity = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    // The token is the bare PHP session id taken from the session value.
    public String getBToken() {
        String token = getSessionValue();
        if (token.startsWith("PHPSESSID=")) {
            String[] ts = token.split("=");
            return ts[1];
        }
        return "";
    }

    public void saveSportState(boolean user) {
        SPUtils.put(mContext, "SPORT_USER_SCHOOL", user);
    }

    public boolean getSportState() {
        return (boolean) SPUtils.get(mContext, "SPORT_USER_SCHOOL", false);

    }

    public LessonEstimate2Model whetherNewEstimate(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/begin/index", params, getSessionValue());
            LessonEstimate2Model persons = JsonProvider.parseJson(json, LessonEstimate2Model.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse newEstimateSave(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/one/save", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }
    public BaseResponse newEstimateDelete(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/one/remove", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public EstimateRecord2Model getNewEstimateHistory(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/list/index", params, getSessionValue());
            EstimateRecord2Model persons = JsonProvider.parseJson(json, EstimateRecord2Model.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public LessonEstimate2Model getNewEstimateDetail(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/one/info", params, getSessionValue());
            LessonEstimate2Model persons = JsonProvider.parseJson(json, LessonEstimate2Model.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public AgreementVersionModel getAgreementVersion() throws AppException {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("code", "ce461eae-3a1b-40df-aea2-31012993abfc");
            String json = HttpProvider.postMessage("https://bsm.campus-service.example/app/agreement/version", map);
            AgreementVersionModel persons = JsonProvider.parseJson(json, AgreementVersionModel.class);
            return persons;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

}
