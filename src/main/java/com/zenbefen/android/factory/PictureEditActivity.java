/*
 * Shows a swipeable set of picture files passed in through the launching intent and lets the user
 * delete the current one, add text labels and shape stickers onto it, and save or share it as a
 * new image. A single view list is shared between the activity and its pager adapter, so removing
 * a page through the adapter also shrinks the activity's list. The adapter records the primary
 * page, so every action works on the picture currently on screen. Saving and sharing both go
 * through savePicture: the current picture is reloaded, then a background task draws its stickers
 * and labels onto a copy, writes a PNG and hands the path back through a callback stored in a
 * field. The isSave flag must be set before that call because the task reads it to choose the
 * progress dialog's text and how the dialog closes.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.StickerItem;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.pictureedit.TextItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 视频编辑图片
 */
public class PictureEditActivity extends BaseSimpleActivity{
	
	/**
	 * Receives the outcome of savePicture: the saved file path, which may be null when the PNG was
	 * not written, or a cancel notice from the task.
	 */
	public interface SavePictureCallback{
		void savePictureSucess(String filePaht);
		void onCancel();
	}
	
	/**
	 * Menu id passed to addMenu in initActionBar and matched in onMenuClick to start sharing.
	 */
	private static final int SHARE_PICTURE = 1;
	private ViewPager viewpager;
	private TextView pager_title;
	/**
	 * Pre-inflated page views, one per picture; the same list object is handed to
	 * SimplePagerAdapter, so adapter.remove shrinks it too.
	 */
	private List<View> views = new ArrayList<View>();
	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	private SimplePagerAdapter adapter;
	/**
	 * Picture paths from the intent, trimmed together with views by deletePicture and used for the
	 * page counter.
	 */
	private ArrayList<String> pics;
	private ImageView tv_delete;
	private LinearLayout tv_comment;
	private ImageView tv_save;
	private LinearLayout tv_shape;
	private CustomDialog editCommentDialog;
	private EditText editComment;
	private Button add_comment;
	/**
	 * Set before savePicture to tell the task whether this is a plain save (true) or the first
	 * step of sharing (false); it picks the dialog text and how the dialog closes.
	 */
	public boolean isSave;
	private CustomDialog savePicDialog;
	private TextView process_name;
	/**
	 * Callback of the most recent savePicture call; a later call replaces it, so a task still
	 * running reports to the newer callback.
	 */
	private SavePictureCallback savePictureCallback;
	
	/**
	 * Builds one page per picture, sizes the pager and wires the save, delete, comment and shape
	 * controls.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_typetwo_picture_edit);
		
		pager_title = (TextView) findViewById(R.id.pager_title);
		viewpager  = (ViewPager) findViewById(R.id.viewpager);
		tv_delete  = (ImageView) findViewById(R.id.delete);
		tv_comment = (LinearLayout) findViewById(R.id.comment);
		tv_save	   = (ImageView) findViewById(R.id.save);
		tv_shape   = (LinearLayout) findViewById(R.id.shape);
		
		// Expects the launching intent to carry a bundle extra holding a serializable list under
		// pictures; without the extra, getBundleExtra returns null and this line throws.
		pics = (ArrayList<String>)getIntent().getBundleExtra("extra").getSerializable("pictures");
		// Reversed in place, so page 1 shows the last path of the list as it was passed in.
		Collections.reverse(pics);
		for (int i = 0; i < pics.size(); i++) {
			final String path = pics.get(i);
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_typetwo_picture_edit_item, null);
			// The path is stored as a tag on both the page and its image view; deletePicture reads
			// the page tag and savePicture reads the image view tag to find the file again.
			view.setTag(path);
			final ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
			
			imageviewtouch.setTag(path);
			
			// Loading is asynchronous; a failed load leaves the page without an image and nothing
			// is reported.
			CoreImageLoaderUtil.loadingImg(mContext, path, new CoreImageLoaderUtil.LoadingImageListener() {
				
				@Override
				public <T> void onResourceReady(T t) {
					imageviewtouch.setImageBitmap((Bitmap) t);
				}
				
				@Override
				public void onLoadFailed() {
					
				}
			});
			views.add(view);
		}
		
		
		
		// The pager height is the smaller screen side squared over the larger; for a 1080 by 1920
		// screen, 1080*1080/1920 gives 607 after integer division, and equal sides give the full
		// width.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) viewpager.getLayoutParams();
		if(Variable.HEIGHT > Variable.WIDTH){
			params.height = Variable.WIDTH*Variable.WIDTH/Variable.HEIGHT;
		}else{
			params.height = Variable.HEIGHT*Variable.HEIGHT/Variable.WIDTH;
		}
		
		
		adapter = new SimplePagerAdapter(views);
		viewpager.setAdapter(adapter);
		// The counter starts at page 1 of the total; onPageSelected then shows position plus one
		// over pics.size().
		pager_title.setText("1"+"/"+views.size());
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				pager_title.setText((arg0+1)+"/"+pics.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens with an empty list; this callback ignores the result because the
				// progress dialog itself shows that the save finished.
				if (pics.size()!=0) {
					//保存图片
					isSave = true;
					savePicture(new SavePictureCallback() {
						
						@Override
						public void savePictureSucess(String filePaht) {
						}

						@Override
						public void onCancel() {

						}
					});
				}
			}
		});
		
		tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletePicture();
			}
		});
		
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment dialog and its views are built once, on the first click; later
				// clicks clear the text and show the same dialog again.
				if (editCommentDialog == null) {
					View view= LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_eidt_comment, null);
					editComment = (EditText)view.findViewById(R.id.edit_picture_comment);
					add_comment = (Button)view.findViewById(R.id.add_comment);

					add_comment.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Empty input is ignored and keeps the dialog open; only non-empty
							// text is added to the current page, and only then does the dialog
							// close.
							if (!editComment.getText().toString().equals("")) {

								addComment(editComment.getText().toString());
								editComment.setText("");
								CustomDialog.dissmissDialog(editCommentDialog.getDialog());
							}
						}
					});
					editCommentDialog = new CustomDialog(mContext, view,R.style.myDialogTheme);
					editCommentDialog.showOfCommentPopDialogView();

					// Asks for the keyboard right away and keeps it visible while the dialog
					// window has focus.
					InputMethodManager imm= (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editComment, 0);
					editCommentDialog.getDialog().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

				}else {
					editComment.setText("");
					editCommentDialog.showOfCommentPopDialogView();
				}
			}
		});
		
		tv_shape.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addShape();
			}
		});
		
	}
	
	
	
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("编辑图片");
		View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_edit_menu,null);
		TextView share_screen_shot = (TextView) view.findViewById(R.id.share_screen_shot);
		share_screen_shot.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		// Registers the menu view under id 1, which equals SHARE_PICTURE, so tapping it reaches
		// onMenuClick.
		actionBar.addMenu(1, view,true);
	}
	
	
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case SHARE_PICTURE:
			sharePicture();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Sharing first saves the current page with isSave false, then opens the share screen with the
	 * saved path; a null path from a failed write makes TextUtils.isEmpty true, so nothing opens.
	 */
	private void sharePicture() {
		if (viewpager.getChildCount()!=0) {
			isSave = false;
			savePicture(new SavePictureCallback() {
				
				@Override
				public void savePictureSucess(String filePaht) {
					if (!TextUtils.isEmpty(filePaht)) {
						Bundle b = new Bundle();
						b.putString("pic_path", filePaht);
						b.putString("wx_share_is_bitmap","1");
						Go2Util.goShareActivity(mContext, sign, b, null);
					}
				}

				@Override
				public void onCancel() {
					
				}
			});
		}
	}




	/**
	 * Deletes the current picture's file from storage and removes its page; the guard uses the
	 * number of page views the pager currently holds as children, and when that is one, only a
	 * toast is shown.
	 */
	protected void deletePicture() {
		if(viewpager.getChildCount()==1){
			CustomToast.showToast(mContext, "最后一张了,试试分享一下吧~", 0);
		}else{
			View view = adapter.getCurrentView();
			String path = (String) view.getTag();
			File file = new File(path);
			// Only an existing regular file is deleted; the page is removed either way.
			if(file.exists() && file.isFile()){
				file.delete();
			}
			// adapter.remove shrinks the shared views list and, through POSITION_NONE, makes the
			// pager rebuild its pages; pics is then trimmed by path so the counter stays in step.
			adapter.remove(viewpager.getCurrentItem());
			pics.remove(path);
			pager_title.setText((viewpager.getCurrentItem()+1)+"/"+views.size());
		}
		
		
	}




	/**
	 * Stores the callback, then reloads the current page's picture through the image loader and
	 * runs a new SaveStickersTask on the bitmap, since an AsyncTask can execute only once. If the
	 * load fails, neither the dialog nor the callback runs.
	 */
	protected void savePicture(final SavePictureCallback savePictureCallback) {
		this.savePictureCallback = savePictureCallback;
		if(views.size() == 0){
			return;
		}
		// Raises the offscreen limit to the page count, so the pager keeps every page attached
		// once a save has started.
		viewpager.setOffscreenPageLimit(views.size());
		View view = adapter.getCurrentView();
		ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
		final SaveStickersTask task = new SaveStickersTask();
		String path = (String) imageviewtouch.getTag();
		
		CoreImageLoaderUtil.loadingImg(mContext, path, new CoreImageLoaderUtil.LoadingImageListener() {
			
			@Override
			public <T> void onResourceReady(T t) {
				task.execute((Bitmap)t);
			}
			
			@Override
			public void onLoadFailed() {
				
			}
		});
	}



	/**
	 * Adds the text with the default typeface to the label layer of the page on screen; nothing
	 * happens when no pages remain.
	 */
	protected void addComment(String comment) {
		if(views.size() == 0){
			return;
		}
		View view = adapter.getCurrentView();
		LabelTextView labeltextview = (LabelTextView) view.findViewById(R.id.labeltextview);
		labeltextview.addText(Typeface.DEFAULT, comment);
	}



	/**
	 * Loads the shape drawable at 100 dp square, with default_logo_50 as the placeholder, and adds
	 * it as a new sticker on the current page once it is ready.
	 */
	protected void addShape() {
		if(views.size() == 0){
			return;
		}
		View view = adapter.getCurrentView();
		final StickerView stickerview = (StickerView) view.findViewById(R.id.stickerview);
		CoreImageLoaderUtil.loadingImg(mContext, R.drawable.picture_shape,Integer.valueOf(R.drawable.default_logo_50), new CoreImageLoaderUtil.LoadingImageListener() {

			@Override
			public <T> void onResourceReady(T t) {
				stickerview.addBitImage((Bitmap)t);
			}

			@Override
			public void onLoadFailed() {

			}
		}, Util.toDip(100.0F),Util.toDip(100.0F));
		
	}



	/**
	 * Both overrides have empty bodies, so these base-class callbacks do nothing on this screen.
	 */
	@Override
	protected void left2Right() {
		
	}

	@Override
	protected void right2Left() {
		
	}
	
	/**
	 * Serves the pre-inflated views as pages and remembers the primary page; getCurrentView
	 * returns null until the pager has called setPrimaryItem.
	 */
	public  class SimplePagerAdapter extends PagerAdapter {
		
		
		List<View> views;
		View currentView;

		public SimplePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is the stored view itself, so its stickers and labels survive being removed
			// and re-added by the pager.
			View view = views.get(position);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		/**
		 * 删除一个view
		 */
		public void remove(int index) {
			// An index outside the list throws from get; a null entry is left in place.
			if(views.get(index) !=null ){
				views.remove(index);
				notifyDataSetChanged();
			}
		}
		
		@Override  
		public int getItemPosition(Object object) {   
		    // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which
		    // is how a removed view disappears from the pager.
		    return POSITION_NONE;  
		} 
		
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position,Object object) {
			// Called by the pager with the page it treats as current; every edit and save reaches
			// that page through getCurrentView.
			currentView = (View) object;
		}
		
		
		public View getCurrentView(){
			return currentView;
		}
		
	}
	
	/**
	 * Writes the bitmap as PNG to filePath, then adds it to the system image store and requests a
	 * media scan of the file so galleries list it. PNG is lossless, so the quality value 90 has no
	 * effect. On an IOException the partly written file is deleted, and the caller finds no file.
	 */
	public void saveBitmap(Bitmap bm, String filePath) {
		File f = new File(filePath);
		try {
			FileOutputStream out;
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			// insertImage stores a separate copy of the bitmap in MediaStore, titled with the
			// path, in addition to the file written above.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(),bm, f.toString(), null);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			mContext.sendBroadcast(intent);
		} catch (IOException e) {
			f.delete();
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Works on a bitmap reloaded by savePicture: onPreExecute shows the progress dialog,
	 * doInBackground draws the current page's stickers and labels onto a copy and writes it, and
	 * onPostExecute passes the path to savePictureCallback.
	 */
	private final class SaveStickersTask extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected String doInBackground(Bitmap... params) {
			View view = adapter.getCurrentView();
			ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
			StickerView stickerview = (StickerView) view.findViewById(R.id.stickerview);
			LabelTextView labeltextview = (LabelTextView) view.findViewById(R.id.labeltextview);
			
			Matrix touchMatrix = new Matrix();
			touchMatrix.set(imageviewtouch.getImageViewMatrix());
			// createBitmap gives an immutable bitmap, so copy makes a mutable RGB_565 one that a
			// Canvas can draw on; RGB_565 keeps no alpha channel.
			Bitmap resultBit = Bitmap.createBitmap(params[0]).copy(Bitmap.Config.RGB_565, true);

			Canvas canvas = new Canvas(resultBit);
			float[] data = new float[9];
			// The view matrix's nine values go through Matrix3 and come back as m, which
			// postConcat applies after each sticker's own transform.
			touchMatrix.getValues(data);
			com.zenbefen.android.factory.pictureedit.Matrix3 cal = new com.zenbefen.android.factory.pictureedit.Matrix3(data);
			com.zenbefen.android.factory.pictureedit.Matrix3 inverseMatrix = cal.inverseMatrix();
			Matrix m = new Matrix();
			m.setValues(inverseMatrix.getValues());
			LinkedHashMap<Integer, StickerItem> addItems = stickerview.getBank();
			if (addItems != null) {
				for (Integer id : addItems.keySet()) {
					StickerItem item = addItems.get(id);
					// The sticker's matrix is copied before drawing and put back afterwards, so
					// the postConcat done for the saved image does not move the sticker on screen.
					Matrix mm = new Matrix(item.matrix);
					Rect ff = item.srcRect;
					item.matrix.postConcat(m); 
					canvas.drawBitmap(item.bitmap, item.matrix, null); 
					item.matrix = mm;
					item.srcRect = ff;
				}
			}
			
			LinkedHashMap<Integer, TextItem> addItems2 = labeltextview.getBank();
			if (addItems2 != null) {
				for (Integer id : addItems2.keySet()) {
					TextItem item = addItems2.get(id);
					// Text items get the view matrix itself and do their own mapping inside
					// drawText.
					item.drawText(canvas, touchMatrix);
				}
			}
			// The pattern yields a 14-digit timestamp; hh is the 12-hour clock field.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
			String filename = formatter.format(new Date());
			// The path is built once from the filename, so the returned path is the file written;
			// null is returned when the file could not be written.
			String savedPath = Util.getScreenShotSaveOnPath()+filename+".png";
			saveBitmap(resultBit, savedPath);
			return new File(savedPath).exists() ? savedPath : null;
		}
		
		
		/**
		 * Tells the stored callback that the save was cancelled.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (savePictureCallback!=null) {
				savePictureCallback.onCancel();
			}
		}
		
		/**
		 * The default onCancelled(result) calls onCancelled(), so the super call here also
		 * triggers onCancel on the callback before the dialog is closed for a save.
		 */
		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			if (isSave) {
				if (savePicDialog!=null) {
					CustomDialog.dissmissDialog(savePicDialog.getDialog());
				}
			}
		}


		@Override
		protected void onPostExecute(final String filePath) {
			super.onPostExecute(filePath);
			// Runs even when filePath is null, so each callback has to handle a failed write.
			if (savePictureCallback!=null) {
				savePictureCallback.savePictureSucess(filePath);
			}
			if (savePicDialog!=null) {
				// When a save succeeds, "已保存" is shown for 1.2 seconds before the dialog closes;
				// sharing or a failed save closes it at once.
				if (isSave && filePath != null) {
					process_name.setText("已保存");
					Util.getHandler(mContext).postDelayed(new Runnable() {
						
						@Override
						public void run() {
							CustomDialog.dissmissDialog(savePicDialog.getDialog());
						}
					}, 1200);
				}else {
					CustomDialog.dissmissDialog(savePicDialog.getDialog());
				}
			}
		}


		/**
		 * Runs on the main thread before doInBackground. The dialog is built once and reused, and
		 * its label is set again each time because onPostExecute may have left it showing the
		 * saved text.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (savePicDialog==null) {
				View view= LayoutInflater.from(mContext).inflate(R.layout.process_dialog, null);
				process_name = (TextView) view.findViewById(R.id.process_name);
				if (isSave) {
					process_name.setText("正在保存");
				}else {
					process_name.setText("图片合成中");
				}
				savePicDialog = new CustomDialog(mContext, view);
			}else {
				if (isSave) {
					process_name.setText("正在保存");
				}else {
					process_name.setText("图片合成中");
				}
			}
			savePicDialog.showOfProgressView();
		}

		
	}
	
}
