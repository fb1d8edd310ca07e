package edu.raldavio.hhstutalent.handler;

import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseEditModel;
import edu.raldavio.hhstutalent.model.RequestCall;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.RequestEstimateCheck;
import edu.raldavio.hhstutalent.model.RequestExam;
import edu.raldavio.hhstutalent.model.RequestExamList;
import edu.raldavio.hhstutalent.model.RequestLesson;
import edu.raldavio.hhstutalent.model.RequestLessonEstimate;
import edu.raldavio.hhstutalent.model.RequestQuestion;
import edu.raldavio.hhstutalent.model.ResponseCall;
import edu.raldavio.hhstutalent.model.ResponseCourseAttend;
import edu.raldavio.hhstutalent.model.ResponseCourseAttendRate;
import edu.raldavio.hhstutalent.model.ResponseEstimateCheck;
import edu.raldavio.hhstutalent.model.ResponseEstimateCourses;
import edu.raldavio.hhstutalent.model.ResponseExam;
import edu.raldavio.hhstutalent.model.ResponseExamList;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.model.ResponseLessonEstimate;
import edu.raldavio.hhstutalent.model.ResponseQuestion;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import java.io.IOException;

public class AppHandler
{

    public ResponseCall checkRollcall(RequestCall request) throws
            AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/course-time/check" +
                    request.requestCheck1(), getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseCall getCommoncheckRollcall1(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/course-time/check" +
                    request.requestCheck1(), getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseCall getCommoncheckRollcall2(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/course-time/check" +
                    request.requestCheck2(), getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    public ResponseCall startCall(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            // 0: common course, 1: counsellor course; any other value leaves json null
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://b.edu-portal.example/bapp/bcourse/course/rollcall",
                            request.postConmmonCourseStartCallRequest(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/start",
                            request.postConmmonCourseStartCallRequest(),
                            getSessionValue());
                    break;
            }
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonAttend endCall(RequestCall request) throws AppException{
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://b.edu-portal.example/bapp/bcourse/course/rollCallFinish",
                    request.requestEndCall(),getSessionValue());
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }else{
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseCall startSign(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://b.edu-portal.example/bapp/bcourse/course/signin",
                    request.requestSign(),
                    getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonAttend modifySearchAttends(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/modify",
                            request.requestModify(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/modify",
                            request.requestModify(),
                            getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonAttend modifyStudentAttend(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/modify4",
                            request.postCommonModifyRequest(),getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/modify2",
                            request.postCounsellorModifyRequest(),getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonAttend modifyStudentAttend2(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/modify4",
                            request.postCommonModifyRequest(),getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/modify2",
                            request.postCounsellorModifyRequest(),getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public BaseResponse postRemoveCall(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/remove",
                    request.postRemoveCallRequest(),
                    getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    public ResponseLessonAttend searchLessonAttend(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://b.edu-portal.example/bapp/bcourse/course/rollCallRefresh"
                                    + request.requestSearch(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/lecture"
                                    + request.requestSearch(),
                            getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseCourseAttend searchCourseAttends(RequestCourse request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance/allstudents"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/allstudents"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
            }
            ResponseCourseAttend attendRate = JsonProvider.parseJson(json, ResponseCourseAttend
                    .class);
            checkInvalid(attendRate);
            return attendRate;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public CourseEditModel checkCourseEdit() throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithStatus("https://bsm.edu-portal.example/app/check/course/edit/flag",getSessionValue());
            CourseEditModel model = JsonProvider.parseJson(json,CourseEditModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseCourseAttendRate searchCourseAttendRates(RequestCourse request) throws
            AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance/alllectures"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/alllectures"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
            }
            ResponseCourseAttendRate attendRate = JsonProvider.parseJson(json,
                    ResponseCourseAttendRate .class);
            checkInvalid(attendRate);
            return attendRate;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonAttend searchCourseStudentAttends(RequestCourse request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance/student"
                            + request.requestStudentAttends(),getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/student"
                            + request.requestStudentAttends(),getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseExamList searchExamQuestions(RequestExamList request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test-question/list"
                    + request.requestQuestions(),getSessionValue());
            ResponseExamList response = JsonProvider.parseJson(json, ResponseExamList.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseQuestion searchQuestionStatistic(RequestQuestion request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test-question/result"
                    + request.requestStatistic(),getSessionValue());
            ResponseQuestion response = JsonProvider.parseJson(json, ResponseQuestion.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 讲座课程参加考试
     */
    public ResponseExam startLessonExam(RequestExam request) throws AppException
    {

        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/start",
                    request.requestStartExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }

    }

    /**
     * 讲座课程参加临时考试
     */
    public ResponseExam startRandomExam(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/startTemp",
                    request.requestStartRandom(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 检查考试开始状态
     */
    public ResponseExam checkExamStatus(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/check"
                    + request.requestExamState(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 开始学生答题
     */
    public ResponseExam startAnswerQuestions(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/take"
                    + request.requestStudentExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 获取更多考题
     */
    public ResponseExam getMoreQuestions(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/get"
                    + request.requestStudentExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 获取考试倒计时
     */
    public ResponseExam getExamTime(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/countdown"
                    + request.requestCountDown(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    /**
     * 提交考试成绩
     */
    public ResponseExam commitExamResults(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/answer",
                    request.requestCommitResults(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 获取考试结果列表
     */
    public ResponseExam searchExamResult(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/list"
                    + request.requestExamResult(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseExam endExam(RequestExam request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/stop",
                    request.requestEndExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 检查是否有课程评教,平时评教
     */
    public ResponseEstimateCheck checkMultipleEstimate() throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/assessment/canAssess",
                    getSessionValue());
            ResponseEstimateCheck response = JsonProvider.parseJson(json, ResponseEstimateCheck
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 讲座评教课程列表
     */
    public ResponseEstimateCourses getEstimateCourses() throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/assessment/listCourse?cmd=student",
                    getSessionValue());
            ResponseEstimateCourses courses = JsonProvider.parseJson(json, ResponseEstimateCourses
                    .class);
            checkInvalid(courses);
            return courses;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 检查讲座课程是否评估
     */
    public ResponseEstimateCheck checkCourseEstimate(RequestEstimateCheck request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/assessment/assessed"
                    + request.requestCheck(),getSessionValue());
            ResponseEstimateCheck response = JsonProvider.parseJson(json, ResponseEstimateCheck
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    /**
     * 讲座课程评教信息
     */
    public ResponseLessonEstimate getLessonEstimateDetail(RequestLessonEstimate request) throws
            AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/lecture-assessment/list"
                    + request.requestEstimateDetail(),getSessionValue());
            ResponseLessonEstimate response = JsonProvider.parseJson(json, ResponseLessonEstimate
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 提交讲座评教结果
     */
    public ResponseLessonEstimate commitLessonEstimate(RequestLessonEstimate request) throws
            AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/lecture-assessment/answer",
                    request.requestCommitResult(), getSessionValue());
            ResponseLessonEstimate response = JsonProvider.parseJson(json, ResponseLessonEstimate
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonEstimate getLessonEstimateRecord(RequestLessonEstimate request) throws AppException
    {
        try {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/lecture-assessment/history" + request.requestEstimateRecord()
                    ,getSessionValue());
            ResponseLessonEstimate resposne = JsonProvider.parseJson(json,ResponseLessonEstimate.class);
            checkInvalid(resposne);
            return resposne;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }else{
                throw AppException.getNetworkExp(e);
            }
        }
    }

}
