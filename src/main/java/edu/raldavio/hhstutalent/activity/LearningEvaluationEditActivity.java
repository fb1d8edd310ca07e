/*
 * Records a point change for one student in one course and returns the result to the list screen.
 * initData reads the course, student and result ids from the intent, and the spinner sets score to
 * 1–5. Tapping reduce or add sets resultId and calls getCourse, which checks the ids, fills the
 * shared parameter map and asks for confirmation when the advice text is empty. commitInfo posts
 * the map on a worker thread and sends the reply to handler. On code 0, handler finishes with
 * score and resultId as the result.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.HttpProvider;

import java.util.HashMap;
import java.util.Map;

public class LearningEvaluationEditActivity extends ActivityBase {

    private int courseId;//课程
    private int studentId;//学生
    private EditText editText;//建议
    private LinearLayout reductionBtu;//减分
    private LinearLayout plusBtu;//加分
    private Spinner mSpinner;//分数选择

    /**
     * Starts at 1, the same as the spinner's first choice.
     */
    private int score=1;//评分
    private String desc;//消息
    private int code;//返回码
    private String adviceText;//建议文本
    private int resultId; //1-减分  2-加分
    /**
     * Reused for every submission; each put replaces the previous value under the same key.
     */
    private Map<String,String> map=new HashMap<>();
    private  String [] scores={"1分","2分","3分","4分","5分"};

    @Override
    protected void init() {
        setContentView(R.layout.activity_learning_evaluation_editor);
        super.init();
        setHeader();
        initData();
        initView();
    }

    private void initData() {
        Intent intent=getIntent();
        courseId=intent.getIntExtra("courseId",0);
        studentId=intent.getIntExtra("studentId",0);
        // Each value defaults to 0 when missing; resultId is overwritten as soon as a button is
        // tapped.
        resultId=intent.getIntExtra("resultId",0);
    }

    private void initView() {
        editText=findViewById(R.id.learning_evaluation_edittext);
        reductionBtu=findViewById(R.id.learning_evaluation_edit_reduction);
        plusBtu=findViewById(R.id.learning_evaluation_edit_plus);
        mSpinner=findViewById(R.id.learning_evaluation_spinner);
        reductionBtu.setOnClickListener(clickListener);
        plusBtu.setOnClickListener(clickListener);
        ArrayAdapter adapter=new ArrayAdapter(this, android.R.layout.simple_spinner_item,scores);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–4 map to scores 1–5; picking the third choice (position 2) gives a
                // score of 3.
                score=position+1;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The server's desc text is shown on both success and failure.
            Toast.makeText(getApplicationContext(),desc,Toast.LENGTH_SHORT).show();
            // Only code 0 ends the screen and returns score and resultId with RESULT_OK; any other
            // code keeps the screen open so the user can retry.
            if (code==0){
                Intent intent=new Intent();
                intent.putExtra("score",score);
                intent.putExtra("resultId",resultId);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    };

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.learning_evaluation_edit_reduction) { //减分
                // Reduce and add use the same parameters; only resultId and the endpoint differ.
                resultId=1;
                getCourse("https://portal.example/app/course/assessment/subScore");
            } else if (id == R.id.learning_evaluation_edit_plus) { //加分
                resultId=2;
                getCourse("https://portal.example/app/course/assessment/addScore");
            }
        }
    };

    //准备参数提交
    private void getCourse(String url) {
        adviceText=String.valueOf(editText.getText());
        // A missing course or student id (default 0) ends the call silently, with no request and
        // no message.
        if (courseId==0||studentId==0){
            return;
        }
        map.put("courseId",String.valueOf(courseId));
        map.put("studentId",String.valueOf(studentId));
        map.put("detail",adviceText);
        map.put("score",String.valueOf(score));
        // An empty advice text needs the user to confirm before the request is sent.
        if ("".equals(adviceText)){
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.learning_evaluation_detail_null);
            dialog.setNegativeButton("去填写", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Going back to write advice undoes the resultId set by the button tap.
                    resultId=0;
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    commitInfo(url);
                }
            });
            AlertDialog alertDialog = dialog.create();
            // The dialog can't be cancelled, so the user has to choose one of its two buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }else{
            commitInfo(url);
        }

    }

    private void commitInfo(String url) {
        new Thread(){
            @Override
            public void run() {
                String responseMsg=null;
                try {
                    // A failed request leaves responseMsg null.
                    responseMsg=HttpProvider.postJsonMessageWithSendStatus(url,map,AppHandler.getInstance().getSessionValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // With no response, no message is sent, so the user gets no feedback.
                if (responseMsg!=null){
                    JSONObject obj=JSONObject.parseObject(responseMsg);
                    desc=obj.getString("desc");
                    // code is read as an int; desc is what the handler shows in the toast.
                    code=obj.getIntValue("code");
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.learning_evaluation_editor_title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
    }
}
