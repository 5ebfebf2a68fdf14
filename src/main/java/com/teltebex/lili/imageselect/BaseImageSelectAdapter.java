/*
 * A grid adapter for picking a photo: each cell shows either a camera tile or a thumbnail of a
 * local file. Thumbnails are loaded through Universal Image Loader with the upload display
 * options. Tapping the camera tile starts image capture for a result. Tapping a thumbnail opens
 * ClipImageActivity with that file's full path and finishes the current activity. The parent
 * activity swaps the directory and file names through updateDataAndDir, which redraws the grid.
 */
package com.teltebex.lili.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltebex.lili.coach.R;

import java.util.LinkedList;
import java.util.List;

public class BaseImageSelectAdapter extends BaseAdapter {
	
	/**
     * 用于保存选中的图片
     */
	public static List<String> mSelectedImage = new LinkedList<String>();
    

    // 当前列表的父目录
    private String mDirPath;
    private LayoutInflater mInflater = null;

    // 当前activiyt
    private Activity mActivity =null;
    // 当前目录下面的文件名-相对路径
    private List<String> mDatas =null;

    // 当前目录下面是否包含全部文件
    private boolean mIsAll = false;

    /**
     * This constructor leaves mDatas and mDirPath null, so the grid shows nothing until
     * updateDataAndDir supplies data.
     */
    public BaseImageSelectAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    public BaseImageSelectAdapter(Activity activity, List<String> mDatas, String dirPath, boolean isAll) {
        mActivity = activity;
        mDirPath = dirPath;
        this.mDatas = mDatas;
        mIsAll = isAll;
        mInflater = LayoutInflater.from(mActivity);
    }

    // 用于从父Activity更新自己的状态
    void updateDataAndDir(String path, List<String> data) {
        mDatas = data;
        mDirPath = path;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // This has no null check and is only valid for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
   
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.imgsel_grid_item, null);
            holder = new ViewHolder();
            holder.iv_item = (ImageView) view.findViewById(R.id.iv_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        
        //设置照相机
        if ((position == 0 && mIsAll) || mDirPath == null) {
            holder.isTakePhoto = true;
            holder.iv_item.setImageResource(R.drawable.imgsel_camera);
        } else {
            holder.isTakePhoto = false;
            // 显示图片
            holder.name = mDirPath + "/" + mDatas.get(position);
            String url = "file://" + holder.name;
            ImageLoader.getInstance().displayImage(url, holder.iv_item,ImageLoaderOption.UploadOptions);
        }

        // 设置选择模式下的UI
        holder.iv_item.setColorFilter(null);
        // The listener is reset on every bind. It reads the holder from the clicked view's tag, so
        // it always acts on the cell's current binding.
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
                
                if(holder.isTakePhoto){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The captured result returns to this activity's onActivityResult under
                    // request code 3023.
                    mActivity.startActivityForResult(intent, 3023);
                } else {
                    Intent intent = new Intent(mActivity,ClipImageActivity.class);
                    intent.putExtra("filepath", holder.name);
                    mActivity.startActivity(intent);
                    // The picker closes once the clip screen has the path.
                    mActivity.finish();
                }
			}
		});

        return view;
    }
	
	/**
	 * The holder is cached in the cell's tag. isTakePhoto and name are rewritten on each bind, so
	 * recycled cells never keep a stale target.
	 */
	public static class ViewHolder{
		//图片控件
    	public ImageView iv_item;
    	public String name;
    	public boolean isTakePhoto = false;
	}
}
