/*
 * Shows a quiz result screen inside ElearningActivity with the user's score, the passing score and
 * four actions: view answers, retake, return to MainActivity, or go on to the next survey. The
 * scores come from the "result_model" argument, and the button handlers are attached by
 * ElearningFailedFragment_ViewBinding when onCreateView binds the layout. The next-survey path
 * reads the nextSurvey list held in DataSingletonHelper. A single entry is opened directly
 * according to its verification type, while several entries are handed to
 * TaskListAfterCheckinActivity. A plain survey is opened in one of two ways. Online, it is fetched
 * from /retail/TaskDetail and the parsed models are stored in the singleton before
 * SurveyQuestionActivity starts. Offline, it is rebuilt from the local database copy.
 */
package com.torraro.retail.fragment.elearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.ElearningActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.parser.GetResultModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ElearningFailedFragment extends Fragment
{
    /**
     * Holds the most recently inflated layout; because the field is static, every instance of this
     * fragment shares it.
     */
    private static View rootview;
    /**
     * Host activity, cast in onCreateView; the click handlers and network callbacks all call
     * through it, so they need the fragment attached to an ElearningActivity.
     */
    ElearningActivity activity;
    /**
     * Result read from the "result_model" argument; its user_score and remain_score fill the two
     * labels.
     */
    GetResultModel getResultModel;
    /**
     * These three views are assigned by ElearningFailedFragment_ViewBinding and are null until
     * ButterKnife.bind has run.
     */
    TextView tv_your_score;
    TextView tv_passing_score;
    Button btn_next_survey;

    /**
     * Create Fragment Instance
     */
    public ElearningFailedFragment()
    {
    }

    /**
     * Inflates the layout and shows the user's score and the passing score
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflate the layout for this fragment

        setHasOptionsMenu( true );
        // Inflated with attachToRoot false, so the fragment manager adds the view to the container
        // itself.
        rootview = inflater.inflate( R.layout.fragment_elearning_failed, container, false );
        // Must run before the labels and button below are used, because it fills those fields and
        // attaches the four click listeners.
        ButterKnife.bind( this, rootview );
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // ElearningActivity.
        activity = (ElearningActivity) getActivity();

        // Precondition: arguments must be set and carry a GetResultModel under "result_model";
        // otherwise the score lines below throw NullPointerException.
        this.getResultModel = (GetResultModel) getArguments().getSerializable("result_model");

        // Label text is the number returned by AppUtils.convertStringToNumber, then a space, then
        // the localized key_points string.
        String score = String.valueOf( AppUtils.convertStringToNumber( getResultModel.user_score ) ) + " " + this.activity
                .getResources().getString( R.string.key_points );
        tv_your_score.setText( score );

        // The passing label is built the same way but from remain_score, reusing the score
        // variable.
        score = String.valueOf( AppUtils.convertStringToNumber( getResultModel.remain_score ) ) + " " + this.activity
                .getResources().getString( R.string.key_points );
        tv_passing_score.setText( score );

        // The button is shown only when the singleton holds an elearningSurveyModel whose
        // nextSurvey list has at least one entry; INVISIBLE keeps its space in the layout.
        if ( DataSingletonHelper.getInstance().elearningSurveyModel != null && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey != null &&
                DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.size() > 0 )
        {
            btn_next_survey.setVisibility(View.VISIBLE);
        }else
        {
            btn_next_survey.setVisibility(View.INVISIBLE);
        }
        return rootview;
    }

    /**
     * Handle onClickView-Button ViewAnswer
     */
    public void btnViewAnswerClicked()
    {
        // Fetching and showing the answers is left entirely to the host activity.
        activity.sendGetAnswerRequest();
    }

    /**
     * Handle onClickView-Button RETAKE
     */
    public void btnRetakeClicked()
    {
        // Sets the shared retake flag in the singleton before calling initData on the host
        // activity.
        DataSingletonHelper.getInstance().isRetakeTheQuiz = true;
        activity.initData();
    }

    /**
     * Handle onClickView-Button DoTaskClicked
     */
    public void btnDoTaskClicked()
    {
        // Resets the activity's static state before leaving the quiz flow.
        activity.resetStaticVariable();
        Intent intent = new Intent( activity, MainActivity.class );
        // With CLEAR_TOP, an existing MainActivity in the back stack is brought forward and the
        // activities above it are finished.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( intent );
    }

    /**
     * Handle onClickView-Button NextSurveyClicked
     */
    public void btnNextSurveyClicked()
    {
        // Same guard as the visibility check in onCreateView, so a click does nothing when there
        // is no next survey.
        if ( DataSingletonHelper.getInstance().elearningSurveyModel != null && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey != null
                && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.size() > 0 )
        {
            // Chooses the path by list size: a size of 1 opens that entry directly through
            // openTask, while a size of 3 opens the task list with all three.
            if ( DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.size() == 1 )
            {
                openTask();
            }
            else
            {
                // Preferences that are missing are passed as "" here, whereas openSurveyOnline
                // substitutes "0".
                startTaskListAfterCheckinActivity( AppHelper.sp.getString( "storelocationid", "" ), AppHelper.sp.getString( "record_id", "" ),
                        DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey );
            }
        }
    }

    /**
     * Navigate to another Task
     */
    private void openTask()
    {
        // Only the first entry is read; btnNextSurveyClicked has already ensured the list is not
        // empty.
        NextSurvey nextSurvey = DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.get( 0 );
        if ( nextSurvey != null )
        {
            // Verification type "551" leaves the screen without any navigation.
            if ( nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals( "551" ) )
            {
                return;
            }

            if ( ( nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals( "9" ) ) )
            {
                // eLearning is only opened online
                if ( AppHelper.isOnline() )
                {
                    AppUtils.openElearning( activity, nextSurvey );
                }
            }
            else if ( "552".equals( nextSurvey.getVerificationtype() ) )
            {
                if ( AppHelper.isOnline() )
                {
                    AppUtils.openNewsActivity( activity, nextSurvey.getSurveyid(), true, null );
                }
                else
                {
                    AppUtils.openTaskListNewsOffline( activity, nextSurvey.getSurveyid(), null );
                }
            }
            else
            {
                // A survey id that fails isValideId leads to no action.
                if ( AppUtils.isValideId( nextSurvey.getSurveyid() ) )
                {
                    // Any locally stored questions for this survey are deleted before it is
                    // opened, on both the online and the offline paths.
                    AppHelper.dbHelper.deleteQuestion( nextSurvey.getSurveyid() );
                    if ( AppHelper.isOnline() )
                        openSurveyOnline( nextSurvey.getSurveyid() );
                    else
                        openSurveyOffline( nextSurvey.getSurveyid() );
                }
            }
        }
    }

    /**
     * Open Survey Online
     *
     * @param surveyId id of the survey to load
     */
    private void openSurveyOnline( String surveyId )
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put( "surveyid", surveyId );

            // An unset or empty store location is sent as "0"; for example, an empty stored value
            // gives storelocationid=0.
            if ( !AppHelper.sp.getString( "storelocationid", "" ).equals( "" ) )
            {
                params.put( "storelocationid", AppHelper.sp.getString( "storelocationid", "" ) );
            }
            else
            {
                params.put( "storelocationid", "0" );
            }

            // record_id follows the same rule, so an empty preference is sent as "0".
            if ( !AppHelper.sp.getString( "record_id", "" ).equals( "" ) )
            {
                params.put( "record_id", AppHelper.sp.getString( "record_id", "" ) );
            }
            else
            {
                params.put( "record_id", "0" );
            }

            // client_time is sent only when a value has been stored, after conversion by
            // AppUtils.setTimeToDate.
            if ( !AppHelper.sp.getString( "client_time", "" ).equals( "" ) )
            {
                params.put( "client_time", AppUtils.setTimeToDate( AppHelper.sp.getString( "client_time", "" ) ) );
            }

            params.put( "rd_id", "0" );

            // The panelist id comes from the "userid" preference and defaults to "0".
            params.put( "panelistid", AppHelper.sp.getString( "userid", "0" ) );


            getTaskDetail( params );
        }
        catch ( Exception ex )
        {

        }
    }

    /**
     * GetTaskDetail Request Survey API
     * @param params request parameters
     */
    private void getTaskDetail( final Map<String, String> params )
    {
        // The waiting indicator is shown before the post; both callbacks hide it, so it is cleared
        // on success and on failure.
        this.activity.showWaiting();

        HttpRetrofitClientBase.getInstance().executePost("/retail/TaskDetail", params, new BaseObserver<String>(true) {

            @Override
            public void onSuccess(final JSONObject jsonObject, String mess) {
                activity.hideWaiting();

                // getTaskDetailSuccess shows dialogs and starts activities, so it is posted to the
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTaskDetailSuccess(jsonObject);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String mess) {
                activity.hideWaiting();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        } );
    }

    /**
     * Call GetTaskDetail Request Survey API Success
     *
     * @param jsonObject response of the task detail request
     */
    private void getTaskDetailSuccess( final JSONObject jsonObject )
    {
        // Returns early only when the activity is both finishing and destroyed.
        if ( activity.isFinishing() && activity.isDestroyed() )
        {
            return;
        }

        // The response is parsed into a task model whose questionModel.result of 0 leads to an
        // alert showing the server's message.
        TaskQuestionModel taskQuestionModelSource = ApiHelper.parseNextQuestion( activity, jsonObject.toString() );
        QuestionModel questionModelSource = taskQuestionModelSource.questionModel;

        if ( taskQuestionModelSource.questionModel.result == 0 )
        {
            GeneralHelper.showAlertDialog( activity, getResources().getString( R.string.key_cannot_get_task ), String.format( "%s", taskQuestionModelSource.questionModel.message ) );
        }
        else
        {
            // The parsed models are handed over through the singleton; the intent carries only the
            // isOpenSurveyOnline flag.
            DataSingletonHelper.getInstance().currentQuestionModel = questionModelSource;
            DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModelSource;
            DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = taskQuestionModelSource;

            Intent intent = new Intent( activity, SurveyQuestionActivity.class );
            Bundle bundle = new Bundle();
            bundle.putBoolean( "isOpenSurveyOnline", true );
            intent.putExtras( bundle );
            startActivity( intent );
            // Finishing the host after starting the survey removes the result screen from the back
            // stack.
            activity.finish();
        }
    }

    /**
     * Open Survey Offline
     *
     * @param surveyId id of the survey, read from its downloaded copy
     */
    private void openSurveyOffline( String surveyId )
    {
        Intent intent = null;
        try
        {
            // The survey is rebuilt from the JSON stored in the local database and put straight
            // into the singleton.
            DataSingletonHelper.getInstance().currentTaskQuestionModel = ApiHelper.parseTaskOffline( AppHelper.dbHelper.getTaskListQuestionJson( surveyId ), null );
            intent = new Intent( activity, SurveyQuestionActivity.class );
            Bundle bundle = new Bundle();

            // Works on the survey's downloaded copy; if there is none or it has no questions,
            // nothing starts, but the activity still finishes.
            if ( DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size() > 0 )
            {

                // Stored answers are cleared on each question that has a type and no summary and
                // is not type "40": type "1" with inputtype "100" sets every answer's number to
                // null, and type "2" sets anserValues to null.
                for ( int i = 0; i < DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size(); i++ )
                {
                    QuestionModel questionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.get( i );
                    if ( questionModel != null && questionModel.getType() != null && questionModel.summary == null &&
                            !questionModel.getType().equals( "40" ) )
                    {
                        if ( questionModel.getType().equals( "1" ) )
                        {
                            if ( questionModel.inputtype.equals( "100" ) && questionModel.lstAnswer != null && questionModel.lstAnswer.size() > 0 )
                            {
                                for ( int x = 0; x < questionModel.lstAnswer.size(); x++ )
                                {
                                    questionModel.lstAnswer.get( x ).number = null;
                                }
                            }
                        }
                        else if ( questionModel.getType().equals( "2" ) )
                        {
                            questionModel.anserValues = null;
                        }
                        else if ( questionModel.getType().equals( "3" ) || questionModel.getType().equals(  "6" ) ||
                                questionModel.getType().equals(  "7" ) || questionModel.getType().equals(  "8" ) ||
                                questionModel.getType().equals(  "9" ) || questionModel.getType().equals(  "18" ) )
                        {
                        }
                        else if ( questionModel.getType().equals( "30" ) )
                        {
                            if ( questionModel.list_in_product != null )
                            {
                                if ( questionModel.list_in_product.equals( "1" ) )
                                {
                                }
                            }
                        }
                    }
                }
                // The first question becomes the current one, both on the task model and in the
                // singleton.
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel
                        .arrQuestionModel.get( 0 );
                DataSingletonHelper.getInstance().currentQuestionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel;

                // These extras start the survey in offline mode, with the fixed recordIdOffline of
                // -10 and the survey id taken from the parsed model.
                bundle.putBoolean( "isDoingTaskOffline", true );
                bundle.putLong( "recordIdOffline", -10 );
                bundle.putString( "tasklistsurveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid );
                intent.putExtras( bundle );
                startActivity( intent );
            }
        }
        catch ( Exception ex )
        {

        }
        // Reached on every path, including after an exception, so the host activity finishes even
        // when no survey was started.
        activity.finish();
    }

    /**
     * Start TaskListAfterCheckinActivity
     */
    private void startTaskListAfterCheckinActivity( String storeLocationId, String recordId, List<NextSurvey> nextSurveys )
    {
        // Offline, entries of type "9" are removed through the iterator; this changes the list
        // held by the singleton itself, so those entries disappear from elearningSurveyModel too.
        if ( !AppHelper.isOnline() )
        {
            Iterator<NextSurvey> iterator = nextSurveys.iterator();
            while ( iterator.hasNext() )
            {
                NextSurvey nextSurvey = iterator.next();
                if ( nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals( "9" ) )
                {
                    iterator.remove();
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString( "storelocationid", storeLocationId );
        bundle.putString( "record_id", recordId );
        bundle.putLong( "recordIdOffline", -10 );
        // The cast requires that the list is an ArrayList, and putParcelableArrayList requires
        // NextSurvey to be Parcelable.
        bundle.putParcelableArrayList( "nextSurveys", ( ArrayList )nextSurveys  );
        Intent intent = new Intent( activity, TaskListAfterCheckinActivity.class );
        intent.putExtras( bundle );
        startActivity( intent );
    }
}
