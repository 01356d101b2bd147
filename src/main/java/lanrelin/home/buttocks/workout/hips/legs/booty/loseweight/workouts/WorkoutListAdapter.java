/*
 * Supplies a list widget with one row per DataBean, showing the exercise name and a picture read
 * from the app's assets. New rows inflate a tablet or phone layout, chosen by DensityUtil.isPad,
 * and store their views in a ViewHolder set as the row's tag. Recycled rows skip the inflation and
 * reuse that holder, so only the binding step runs for them.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.DataBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

public class WorkoutListAdapter extends BaseAdapter {

    /**
     * The list is kept as passed in, so changes made to it elsewhere appear the next time the list
     * is drawn.
     */
    private ArrayList<DataBean> dataBeen;
    private Context context;

    public WorkoutListAdapter(ArrayList<DataBean> dataBeen, Context context) {
        this.dataBeen = dataBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes if the list is reordered.
        return i;
    }

    public DataBean getDataBean(int position) {
        return dataBeen.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only fresh rows are inflated and get their font set, because a recycled row still
        // carries its holder and typeface from an earlier call.
        if (convertView == null) {

            if (DensityUtil.isPad(context)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_workout_pad,parent,false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_workout,parent,false);
            }

            ImageView showImage = (ImageView) convertView.findViewById(R.id.iv_show_item_workout);

            TextView nameText;

            // The tablet check is repeated here because the tablet layout uses a different text
            // view id, so it must pick the same branch as the inflation above.
            if (DensityUtil.isPad(context)){
                nameText = (TextView) convertView.findViewById(R.id.tv_name_item_workout_pad);
                DensityUtil.setOswaldRegular(nameText, context);

            } else {

                nameText = (TextView) convertView.findViewById(R.id.tv_name_item_workout);
                DensityUtil.setOswaldLight(nameText, context);

            }

            ImageView goImage = (ImageView) convertView.findViewById(R.id.iv_go_item_wokout);

            holder = new ViewHolder(showImage, nameText, goImage);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        String picPath = null;
        try {
            // The name is set before the asset is opened, so the name still shows when the picture
            // fails to load.
            holder.tv_name.setText(dataBeen.get(position).getExercise());

            // A picture name "squat.png" becomes the asset path "exercise_pic/squat.png".
            picPath = "exercise_pic/" + dataBeen.get(position).getExercise_pic();
            InputStream stream = context.getAssets().open(picPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            holder.iv_show.setImageBitmap(bitmap);
        } catch (IOException e) {
            LogUtil.i(picPath + "未加载成功");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {

        ImageView iv_show;

        TextView tv_name;

        ImageView iv_go;

        public ViewHolder(ImageView iv_show, TextView tv_name, ImageView iv_go) {

            this.iv_show = iv_show;
            this.tv_name = tv_name;
            this.iv_go = iv_go;
        }
    }

}
