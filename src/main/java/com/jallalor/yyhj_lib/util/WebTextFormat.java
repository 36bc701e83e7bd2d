/*
 * Renders server HTML into a TextView and turns its links into task-aware click targets.
 * setWebText rewrites the raw text with replaceAllWebText, parses it with Html.fromHtml, installs
 * the shared MlinkMovementMethod, and then formatSB swaps every URLSpan for a MyURLSpan. On click,
 * MyURLSpan matches the URL against task patterns to pull out a task id through one of four
 * extractors, or calls one of the activity listeners. All listeners live on one lazily created
 * instance, so the most recently set listener serves every TextView formatted through it.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class WebTextFormat {
    private OnTaskUrlClickListener urlListener;

    private OnToActivityListener toActivityListener;

    private OnExtraToActivityListener toExtraActivityListener;

    private MlinkMovementMethod.ImageClickListenr listenr;

    private static WebTextFormat format;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static  WebTextFormat getInstance(){
        if(format == null){
            format = new WebTextFormat();
        }
        return format;
    }

    public interface OnToActivityListener{
        void toActivity();
    }

    public interface OnExtraToActivityListener{
        void toActivity();
    }
    public interface OnTaskUrlClickListener{
        void onUrlClick(String taskId);
    }

    /**
     * Replaces the query prefix with "#" and takes the text after the last "#" up to the first
     * "&". For example, "index.php?do=task&task_id=123&x=1" becomes "#123&x=1", with index1=0 and
     * index2=4, giving "123". Any exception yields "".
     */
    private String getTaskId(String url){
        try {
            String test = url.replace("index.php?do=task&task_id=","#");
            int index1 = test.lastIndexOf("#");
            int index2 = test.indexOf("&");
            String taskId = "";
            if(index2!=-1 && index2>index1+1){
                taskId = test.subSequence(index1+1,index2).toString();
            }else{
                taskId = test.subSequence(index1+1,test.length()).toString();
            }
            return taskId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Takes the part after the first "/task/" up to its next slash, so ".../task/42/" gives "42".
     * With no slash after the id, indexOf returns -1, subSequence throws, and "" is returned.
     */
    private String getTaskId1(String url){
        try {
            String[] array = url.split("/task/");
            int index2 = array[1].indexOf("/");
            String taskId = "";
            taskId = array[1].subSequence(0,index2).toString();
            return taskId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Works like getTaskId for the view=info form. It also cuts the id at its last apostrophe, and
     * returns whatever was built so far if an exception occurs.
     */
    private String getTaskId2(String url){
        String taskId = "";
        try {
            String test = url.replace("index.php?do=task&view=info&task_id=","#");
            int index1 = test.lastIndexOf("#");
            int index2 = test.indexOf("&");
            if(index2!=-1 && index2>index1+1){
                taskId = test.subSequence(index1+1,index2).toString();
            }else{
                taskId = test.subSequence(index1+1,test.length()).toString();
            }
            if(taskId.contains("'")){
                taskId = taskId.substring(0,taskId.lastIndexOf("'"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskId;
    }

    /**
     * Splits on "task" and keeps the text between the first and second occurrence. The id is taken
     * between the first and last slash of that text, so "a/task/7/" gives "/7/" and then "7". With
     * one slash, the id is everything after it.
     */
    private String getTaskId3(String url){
        try {
            String[] array = url.split("task");
            int index2 = array[1].indexOf("/");
            int index3 = array[1].lastIndexOf("/");
            String taskId = "";
            if(index3 > index2){
                taskId = array[1].substring(index2+1,index3);
            }else{
                taskId = array[1].substring(index2+1);
            }
            return taskId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * A URLSpan whose click first tries task and account routes, and falls back to the default
     * link action.
     */
    public class MyURLSpan extends URLSpan{
        private String taskID;

        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Order matters: each earlier pattern also contains "task", so the bare "task" check
            // must stay after the specific ones, or it would catch their URLs with the wrong
            // extractor.
            String url = getURL();
            if(url.contains("index.php?do=task&task_id=")){
                taskID = parseTaskId(WebTextFormat.this, url);
                if(urlListener!=null){
                    urlListener.onUrlClick(taskID);
                }
            }else if (url.contains("/task/")) {
                taskID = parseTaskIdFromPath(WebTextFormat.this, url);
                if(urlListener!=null){
                    urlListener.onUrlClick(taskID);
                }
            }else if (url.contains("index.php?do=task&view=info&task_id=")) {
                taskID = parseTaskIdFromInfo(WebTextFormat.this, url);
                if(urlListener!=null){
                    urlListener.onUrlClick(taskID);
                }
            }else if (url.contains("task")) {
                taskID = parseTaskIdAfterTask(WebTextFormat.this, url);
                if(urlListener!=null){
                    urlListener.onUrlClick(taskID);
                }
            }else if(url.contains("realname_bank")){
                if(toActivityListener!=null){
                    toActivityListener.toActivity();
                }
            }else if(url.contains("update_user_name")){
                if(toActivityListener!=null){
                    toActivityListener.toActivity();
                }
            }else if(url.contains("extra_agree")){
                if(toExtraActivityListener!=null){
                    toExtraActivityListener.toActivity();
                }
            }
            else{
                // Only URLs matching no pattern reach the default handler. Its exceptions are
                // caught so a failing link does not crash the click.
                try {
                    super.onClick(widget);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setImageClickListenr(MlinkMovementMethod.ImageClickListenr listenr) {
        this.listenr = listenr;
    }

    public void setOnTaskUrlClickListener(OnTaskUrlClickListener listener){
        this.urlListener = listener;
    }

    public void setOnToActivityListener(OnToActivityListener listener){
        this.toActivityListener = listener;
    }
    /**
     * This overload takes the other listener type and sets the extra_agree listener, not
     * toActivityListener.
     */
    public void setOnToActivityListener(OnExtraToActivityListener listener){
        this.toExtraActivityListener = listener;
    }

    public void setWebText(Activity context, String content, TextView textView){
        setWebText(context,content,textView,null);
    }

    /**
     * Stores the image listener on the shared instance, replacing any earlier one. The
     * two-argument overload clears it by passing null.
     */
    public void setWebText(Activity context, String content, TextView textView, MlinkMovementMethod.ImageClickListenr URlWebImgListenr ){
        this.listenr = URlWebImgListenr;
        // Clears auto-linking so only the HTML anchors produce URLSpans for formatSB to replace.
        textView.setAutoLinkMask(0);
        String html = replaceAllWebText(content);
        try {
            textView.setTag(html);
            // 图文混排
            Spanned sp = Html.fromHtml(html, new NetworkImageGetter(context,textView), null);
            textView.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to parsing without the image getter if the image-aware parse throws.
            Spanned sp = Html.fromHtml(html);
            textView.setText(sp);
        }

        MlinkMovementMethod instance = MlinkMovementMethod.getInstance();
        textView.setMovementMethod(instance);
        // The wrapper reads the listenr field at click time, so a later setImageClickListenr also
        // changes this view's behaviour.
        instance.setImageClickListener(new MlinkMovementMethod.ImageClickListenr() {
            @Override
            public void onClick(View view, String url, int position, ArrayList<String> viewlist) {
                if(listenr!=null){
                    listenr.onClick( view,  url,  position,  viewlist);
                }
            }
        });
        // Must run after setText(sp), because formatSB reads the spans back from the TextView's
        // current text.
        textView.setText(formatSB(textView));
    }


    public static String parseTaskId(WebTextFormat textFormat,String url){
        return textFormat.getTaskId(url);
    }
    public static String parseTaskIdFromPath(WebTextFormat textFormat,String url){
        return textFormat.getTaskId1(url);
    }
    public static String parseTaskIdFromInfo(WebTextFormat textFormat,String url){
        return textFormat.getTaskId2(url);
    }

    public static String parseTaskIdAfterTask(WebTextFormat textFormat,String url){
        return textFormat.getTaskId3(url);
    }

    public static MlinkMovementMethod.ImageClickListenr getListenr(WebTextFormat textFormat) {
        return textFormat.listenr;
    }

    public static OnToActivityListener getToActivityListener(WebTextFormat textFormat) {
        return textFormat.toActivityListener;
    }

    public static OnTaskUrlClickListener getUrlListener(WebTextFormat textFormat) {
        return textFormat.urlListener;
    }

    /**
     * Copies the text into a builder, which keeps the same spans. Positions are read from the
     * original, and each URLSpan is then replaced in the copy by a MyURLSpan over the same range.
     */
    private SpannableStringBuilder formatSB(TextView textView){
        CharSequence text = textView.getText();
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Plain, unstyled text has no spans, so the copy is returned unchanged.
        if(text instanceof Spannable){
            int len = text.length();
            Spannable span = (Spannable)text;
            //返回给定标记范围内的指定类型的范围。
            URLSpan[] urlspans = span.getSpans(0,len,URLSpan.class);

            for (URLSpan urlspan : urlspans) {

                int start = span.getSpanStart(urlspan);

                int end =span.getSpanEnd(urlspan);

                //刪除已有的span
                sb.removeSpan(urlspan);

                //設置自定義的span
                MyURLSpan myspan = new MyURLSpan(urlspan.getURL());
                sb.setSpan(myspan,start,end,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
        }
        return sb;
    }

        /**
         * Turns newlines into <br/> and makes the hidden url_hex_coding span match the visible
         * form, so one split catches both. Every segment after the first began inside such a span
         * and is decoded by formatUrlHex. Any exception, such as a segment with no "</span>",
         * returns the original text unchanged.
         */
        private String replaceAllWebText(String text){
        try {
            String replaced = text.replaceAll("\n", "<br/>");
            replaced = replaced.replaceAll("<span style=\"display:none;\" class=\"url_hex_coding\">", "<span class=\"url_hex_coding\">");
            String[] split = replaced.split("<span class=\"url_hex_coding\">");
            int length = split.length;
            StringBuffer sb  = new StringBuffer();
            for(int i=0;i<length;i++){
                if(i>0){
                    sb.append(formatUrlHex(split[i]));
                }else{
                    sb.append(split[i]);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
    /**
     * Reads the span body two characters at a time. A pair containing "*" becomes one "*". Any
     * other pair goes to TypeConversionUtil.stringToInteger with radix 16, and the result is cast
     * to a char. A pair is used only while its end index is below the body length.
     */
    private String formatUrlHex(String s){
        L.i("test",s);
        int end_index = s.indexOf("</span>");
        CharSequence url = s.subSequence(0, end_index);
        L.i("test",url.toString());
        int a1 = url.length();
        int begin_index = 0;
        StringBuffer sb = new StringBuffer();
        while (begin_index < a1) {
            int temp_index = begin_index + 2;
            if(temp_index<a1){
                String sub_str = url.subSequence(begin_index,temp_index).toString();
                if (sub_str.contains("*")) {
                    sb.append("*");
                } else {
                    int num = TypeConversionUtil.stringToInteger(url.subSequence(begin_index,temp_index).toString(),16);
                    sb.append((char) num);
                }
            }

            begin_index = begin_index + 2;
        }
        String sub_sb = sb.toString();
        // Adding 7 skips the "</span>" closing tag, so the decoded text is joined directly to the
        // HTML that follows it.
        CharSequence subSequence = s.subSequence(end_index + 7, s.length());
        sub_sb +=  subSequence;
        return sub_sb;
    }

}
