/*
 * Converts between JSON text and app objects using Gson, org.json and fastjson, and fetches a set
 * of server endpoints. Each fetching method calls HttpProvider.getJsonMessageWithStatus with the
 * session value from AppHandler. It then parses the reply with fastjson, takes the "data" member
 * (or "code"), and passes it to an entity constructor or to fastjson bean mapping. All of them
 * except jsonCustomerService catch every exception, print it and return what they had so far, such
 * as null, "", -1 or a partly filled list.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import edu.raldavio.hhstutalent.Entity.CourseBean;
import edu.raldavio.hhstutalent.Entity.CustomerService;
import edu.raldavio.hhstutalent.Entity.FormJurisdiction;
import edu.raldavio.hhstutalent.Entity.JPushModel;
import edu.raldavio.hhstutalent.Entity.ListOfForms;
import edu.raldavio.hhstutalent.Entity.ReportTab;
import edu.raldavio.hhstutalent.Entity.StatisticsDetailsTab;
import edu.raldavio.hhstutalent.Entity.StatisticsUnread;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.CourseWeek;
import edu.raldavio.hhstutalent.model.Pop;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("ALL")
public class JsonProvider {
	
	private SharedPreferences conifgShared;
	

	/**
	 * Copies each element of any Java array, primitive or object, into an org.json JSONArray by
	 * index through reflection; new int[]{3,5} gives [3,5]. A non-array argument returns null.
	 */
	public static JSONArray createArray(Object a) throws ArrayIndexOutOfBoundsException, IllegalArgumentException, JSONException{
		JSONArray jsonarray = null;
		if(a.getClass().isArray()){
			jsonarray=new JSONArray();
			for(int i=0;i<Array.getLength(a);i++){
				jsonarray.put(i,Array.get(a, i));
			}
		}
		return jsonarray;
	}
	
	/**
	 * Gson serialisation used by HttpProvider's JSON posts; a Map {"id":"7"} becomes {"id":"7"}.
	 */
	public static String createJsonString(Object paramList){
		String jsonStr = "";
		
		jsonStr = new Gson().toJson(paramList);
		
		return jsonStr;
	}
	
	/**
	 * theBean supplies only its runtime class; its field values are ignored and a new object is
	 * returned.
	 */
	public static Object parseJson(String result,Object theBean){
		return new Gson().fromJson(result, theBean.getClass());
	}

	public static <T> T parseJson(String result, Class<T> className){
		return new Gson().fromJson(result, className);
	}

	/**
	 * Gson first reads result as a list of generic objects. For each element, every key of the map
	 * from ReflectProvider.reflectModel(theBean) is overwritten with that element's value, so a
	 * key missing from an element becomes null rather than keeping the previous value. A new
	 * instance of theBean's class is then filled by ReflectProvider.setModel. Each element must be
	 * a JSON object for the LinkedTreeMap cast, and the class needs a no-argument constructor for
	 * newInstance.
	 */
	public static List<Object> parseListJson(String result,Object theBean) throws IllegalArgumentException, IllegalAccessException, InstantiationException, NoSuchFieldException{
		List<Object> objectlist = new ArrayList<Object>();
		List<Object> webobjectlist = new Gson().fromJson(result,new TypeToken<List<Object>>() {}.getType());
		Map<String,Object> objectmap = ReflectProvider.reflectModel(theBean);
		for (int i=0; i<webobjectlist.size(); i++) {
			for(Map.Entry<String, Object> mapset:objectmap.entrySet()){
				mapset.setValue(((LinkedTreeMap<?,?>)webobjectlist.get(i)).get(mapset.getKey()));
			}
			Class<?> mclass = theBean.getClass();
			Object newObjectbean = mclass.newInstance();
			ReflectProvider.setModel(objectmap,newObjectbean);
			objectlist.add(newObjectbean);
		}
		return objectlist;
	}


	/*================================================================================================*/
	/*============-------------------------以下是我的解析方式-------------------------==============*/
	/*===============================================================================================*/

	//获取弹窗推送
	public static List<Pop> jsonUrl(String url){
		// The list is created before parsing, so a reply without a "data" array gives an empty
		// list, and a failure partway through returns the Pop entries parsed so far.
		List<Pop> newslist = null;
		try {
		String result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				newslist = new ArrayList<>();

				// 解析
				JSONObject jsonobj = JSON.parseObject(result);
				com.alibaba.fastjson.JSONArray  datalist = jsonobj.getJSONArray("data");
				if(datalist !=null){

				for(Object object:datalist){

						newslist.add(JSONObject.parseObject(object.toString(),Pop.class));
				}
				}


				// 解析完成



			}
		}catch (Exception e) {
			e.printStackTrace();
		}


		return newslist;
	}

	//获取点赞状态
	public static int jsonState(String url){
		// Stays -1 if the fetch or the parse throws; a reply without "code" yields 0 from
		// getIntValue.
		int state = -1;
		try {
			String result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				JSONObject jsonobj = JSON.parseObject(result);
				state = jsonobj.getIntValue("code");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return state;
	}

	//获取分享网址
	public static String jsonShare(String Url){
		// Reads data.share_url; a reply without "data" throws inside the try and leaves "".
		String ShareUrl = "";
		try {
			String result = HttpProvider.getJsonMessageWithStatus(Url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				// 获得分享网址
				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");
				ShareUrl = data.getString("share_url");  //分享网址
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ShareUrl;
	}

	/**
	 * Returns the "data" member as text, so "data":12 gives "12".
	 */
	public static String jsonDianZanNum(String url){
		String dianZanNum = "";
		try {
			String result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				// 解析
				JSONObject jsonobj = JSON.parseObject(result);;
				String data = jsonobj.getString("data");
				dianZanNum = data;  //点赞数
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return  dianZanNum;
	}

	/**
	 * Reads data.like_url, falling back to "" through the catch when "data" is missing.
	 */
	public static String jsonDianZan (String url){
		String dianZan = "";
		try {
			String result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				// 解析
				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");
				dianZan = data.getString("like_url");  //点赞url
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return  dianZan;
	}
	/**
	 * 结果列表
	 */
	public  static List<ListOfForms>jsonStatisticsList(String url){
		// "content" is first probed with getString, so a missing array leaves the list empty
		// instead of throwing. A missing "data" throws, and the catch returns the empty list
		// already created.
		List<ListOfForms>list = null;
		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if (result != null) {
				// 解析
				list = new ArrayList<ListOfForms>();

				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");
				String string = data.getString("content");
				if(string!=null){
					com.alibaba.fastjson.JSONArray jsonArray =  data.getJSONArray("content");
					for(Object object:jsonArray){
						list.add(JSONObject.parseObject(object.toString(),ListOfForms.class));
					}
				}
			}

			return list;
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}

	//详情
	public  static  List<StatisticsDetailsTab> jsonStatisticsTab(String url){
		// A missing "groups" array makes the loop throw, and the caught exception returns the list
		// built so far.
		List<StatisticsDetailsTab>list = null;
		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if (result != null) {
				// 解析
				list = new ArrayList<StatisticsDetailsTab>();

				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");

				com.alibaba.fastjson.JSONArray  jsonArray = data.getJSONArray("groups");
				for(Object object:jsonArray){
					list.add(JSONObject.parseObject(object.toString(),StatisticsDetailsTab.class));
				}
			}


			return list;
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 表单按钮返回值
     */
	public static FormJurisdiction jsonStatisticsButton(String url){
		// Builds the object only when "code" is 0 and "data" is present. A reply without "code"
		// fails unboxing inside the try, and the method returns null.
		FormJurisdiction formJurisdiction = null;

		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if (result != null) {

				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");
				int code = jsonobj.getInteger("code");
				if (code == 0) {
					if (data != null) {
						formJurisdiction = new FormJurisdiction(data);
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return formJurisdiction;
	}

	//举报tab
	public static ReportTab jsonGetReportTab(String url){
		// "data" is passed even when absent, leaving a null to the ReportTab constructor.
		ReportTab information = null;
		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");

				information = new ReportTab(data);



			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return information;
	}


	/**
	 * "data" goes straight to the CourseBean constructor, null included.
	 */
	public static CourseBean jsonCourse(String url){
		CourseBean information = null;
		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url,AppHandler.getInstance().getSessionValue());
			if(result !=null){


				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");

				information = new CourseBean(data);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return information;
	}
	//客服模块
	public static CustomerService jsonCustomerService(String url){
		// Only the fetch is guarded, so parse errors and exceptions from the CustomerService
		// constructor reach the caller.
		CustomerService customerService = null;
		String result = null;
		try {
			  result= HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
		}catch (Exception e){
			e.printStackTrace();
		}
		if(result !=null){
			JSONObject jsonobj = JSON.parseObject(result);;
			JSONObject data = jsonobj.getJSONObject("data");

		  customerService = new CustomerService(data);


		}
		return customerService;
	}
	//通用推送
	public static JPushModel getJPush(String url){
		// "data" goes straight to the JPushModel constructor, null included.
		JPushModel jPushModel = null;
		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url,AppHandler.getInstance().getSessionValue());
			if(result !=null){
				JSONObject jsonobj = JSON.parseObject(result);;
				JSONObject data = jsonobj.getJSONObject("data");

			    jPushModel = new JPushModel(data);


			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return jPushModel;
	}


	//未读
	public static StatisticsUnread getUnread(String url){

		// "data" goes straight to the StatisticsUnread constructor, null included.
		StatisticsUnread statisticsUnread = null;

		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				JSONObject object = JSON.parseObject(result);;
				JSONObject data = object.getJSONObject("data");
				statisticsUnread = new StatisticsUnread(data);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return statisticsUnread;

	}

	//课程周散列模块
	public static CourseWeek getCourseWeek(String url){
		// "data" goes straight to the CourseWeek constructor, null included.
		CourseWeek courseWeek = null;
		try {
			String 	result = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
			if(result !=null){
				JSONObject object = JSON.parseObject(result);
				JSONObject data = object.getJSONObject("data");
				courseWeek = new CourseWeek(data);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return courseWeek;
	}

}
