/*
 * Checks a version record against the installed app's version code. When the record is newer, it
 * walks the user through an update: a notice dialog, then a download dialog whose cancel button
 * stops a background thread that fetches the package over FTP into app-private storage. The
 * download thread and the UI thread share mProgress and mInterceptFlag and report back through
 * mHandler. That handler updates the bar after each chunk and, at end of stream, dismisses the
 * dialog and starts installation. Installation goes ahead only when the downloaded archive names
 * the same package and has the same signer set as the running app.
 */
package com.selviro.yzout.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.selviro.yzout.Config;
import com.selviro.yzout.R;
import com.selviro.yzout.dto.VersionDto;
import com.selviro.yzout.utils.ToastTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTP {
	/** ftp状态 */  
	public static final String FTP_CONNECT_SUCCESSS = "ftp连接成功";  
	public static final String FTP_CONNECT_FAIL = "ftp连接失败";  
	public static final String FTP_DISCONNECT_SUCCESS = "ftp断开连接";  
	public static final String FTP_FILE_NOTEXISTS = "ftp上文件不存在";  
	public static final String FTP_DOWN_LOADING = "ftp文件正在下载";  
	public static final String FTP_DOWN_SUCCESS = "ftp文件下载成功";  
	public static final String FTP_DOWN_FAIL = "ftp文件下载失败";  
	public static final String FTP_DELETEFILE_SUCCESS = "ftp文件删除成功";  
	public static final String FTP_DELETEFILE_FAIL = "ftp文件删除失败";  
	public static final String FTP_UPLOAD_LOADING = "ftp文件正在上传";  
	public static final String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";  
	public static final String FTP_UPLOAD_FAIL = "ftp文件上传失败";  
	
	/**
	 * Message codes sent from DownloadThread to mHandler: DOWN_UPDATE refreshes the progress views
	 * and DOWN_OVER ends the download and starts installation.
	 */
	private static final int DOWN_UPDATE = 1;  
    private static final int DOWN_OVER = 2;  
    private static final int DOWN_VERSION = 3;  
    
    
    /** 下载保存路径 */  
    private  static String mAppFile = "update.apk";  
	
	/**
	 * Connection settings, overwritten in the constructor from Config; the port is set to 21 there
	 * as well.
	 */
	private String hostName = null;  
	private String userName = null;  
	private String password = null;  
	private int serverPort = 21;  
	
	private FTPClient ftpClient = null;
	
	private Context mContext = null;  	
	private ProgressBar mProgressBar;
	private TextView mProgressShow;
	private Dialog mNoticeDialog;  
    private Dialog mDownloadDialog;
    private VersionDto mDto;
    
    /**
     * Percent complete, written by the download thread just before each DOWN_UPDATE message and
     * read when mHandler handles that message.
     */
    private int mProgress;  
    /**
     * Set true when the download dialog opens and false by its cancel button; volatile so that the
     * download loop, which checks it before every read, sees a cancel made on the UI thread.
     */
    private volatile boolean mInterceptFlag;
    
    
	/**
	 * Runs the version check at once, so constructing this object may show the notice dialog; mDto
	 * must be non-null and carry a numeric code.
	 */
	public FTP(Context mContext, VersionDto mDto)  {  
		this.mContext = mContext;  
		this.mDto = mDto;
		hostName = Config.FTP_URL;  
		serverPort = 21;  
		userName = Config.FTP_USER;  
		password = Config.FTP_PWD;  
		ftpClient = new FTPClient();  
	
		checkUpdateInfo(mDto.getCode());
	} 
	
	
	/**
	 * Parses code as a decimal int and shows the notice only when the installed versionCode is
	 * strictly lower: installed 5 with code "6" shows it, while code "5" does not. A non-numeric
	 * code makes Integer.valueOf throw NumberFormatException, which this method does not catch.
	 */
	public void checkUpdateInfo(String code) {  
		int result = 0;  
		
		LogUtils.e("检查是否更新...");          
		result = Integer.valueOf(code);          
        // 获取当前软件版本  
        int mVersionCode;  
		try {  
			mVersionCode = mContext.getPackageManager().getPackageInfo(  
			       mContext.getPackageName(), 0).versionCode;  
			LogUtils.e("localVersion =" + mVersionCode + "code =" + result);
			
		    if (mVersionCode < result) {  
		    	showNoticeDialog();  
			}  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}   
	} 
	
	
	/**
	 * Joins the update notes one entry per line, then offers a button that starts the download and
	 * one that only closes the dialog.
	 */
	private void showNoticeDialog() {  
		
		// getContent must return a non-null array, since the loop iterates it directly.
		String[] contents = mDto.getContent();
		StringBuilder builder = new StringBuilder();
		for (String string : contents) {
			builder.append(string + "\n");
		}

	    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);  
	    dialogBuilder.setInverseBackgroundForced(true);  
	    dialogBuilder.setTitle(R.string.version_update); 
	    dialogBuilder.setMessage(builder.toString());  
	           
	    dialogBuilder.setPositiveButton(R.string.now_update, new DialogInterface.OnClickListener() {  
	                
	    	@Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();
	            showDownloadDialog();
	        }  
	    });  
	    dialogBuilder.setNegativeButton(R.string.after_update, new DialogInterface.OnClickListener() {  
	                    
	    	@Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();  
	        }  
	    });  
	    mNoticeDialog = dialogBuilder.create();  
	    mNoticeDialog.show();  
	}
	
	/**
	 * Builds the progress dialog from the update_progressbar layout and keeps the bar and text
	 * views it finds there for mHandler to update. It then sets the run flag and starts the
	 * download thread.
	 */
	private void showDownloadDialog() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
        builder.setTitle(R.string.version_update);  
             
        final LayoutInflater inflater = LayoutInflater.from(mContext);  
        View v = inflater.inflate(R.layout.update_progressbar, null);  
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);  
        mProgressShow = (TextView) v.findViewById(R.id.tv_progress_show);

        builder.setMessage("正在下载中...");
        // Back presses and outside taps are ignored, so the negative button is the only way to
        // stop the download from this dialog.
        builder.setCancelable(false);
        
        builder.setView(v);  
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing the flag ends the download loop at its next check; the dialog itself
				// closes through the button press.
				mInterceptFlag = false;
			}
		});  
        
        mDownloadDialog = builder.create();  
        mDownloadDialog.show();    
        // The flag must be true before the thread starts, or its first check would leave the loop
        // without reading anything.
        mInterceptFlag = true;  
        new DownloadThread().start();  	
	} 
	
	 /**
	  * Created without a Looper argument, so it binds to the thread that constructs this object,
	  * and that thread must have a Looper. Every view update from the download thread goes through
	  * this handler.
	  */
	 private Handler mHandler = new Handler() {  
	        @Override  
	        public void handleMessage(Message msg) {  
	            switch (msg.what) {  
	            case DOWN_UPDATE: 	  
	                mProgressBar.setProgress(mProgress);  
	                mProgressShow.setText("下载进度:" + mProgress + "%");
	                break;  
	            case DOWN_OVER:  
	                mDownloadDialog.dismiss();  
	                installApk();  
	                break;  
	            default:  
	                break;  
	            }  
	        }  
	    };  
	    
	    /**
	     * Connects, looks for the entry named mDto.getName() in directory mDto.getDir(), then
	     * streams mDto.getPath() into the private file in 1 KB chunks until end of stream or
	     * cancellation.
	     */
	    class DownloadThread extends Thread {  
	            @Override  
	            public void run() {
	            	LogUtils.e("加载中...");
	            	mHandler.post(new Runnable() {
	            		@Override
	            		public void run() {
	            			mProgressShow.setText("加载中...");
	            		}
	            	});
	                InputStream is = null;  
	                FileOutputStream fos = null;  
	                try {  
	                    openConnect();
	                    ftpClient.listFiles("apks");
	                    FTPFile file = null;
	                    FTPFile ftpFiles[] = ftpClient.listFiles(mDto.getDir());
	                    // If several entries share the name, the last one listed is kept; its size
	                    // is used only to compute progress.
	                    for (FTPFile f : ftpFiles) {
							if (f.getName().equals(mDto.getName())) {
								file = f;
							}
						}
	                    // Returning here still runs the finally block, which closes the
	                    // connection.
	                    if (file == null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastTool.showNormalShort("下载文件不存在!");
								}
							});
							return;
						}
	                    float size = file.getSize();
	                    LogUtils.e("apksize:" + size);
	                    is = ftpClient.retrieveFileStream(mDto.getPath());
	                    // null when the server refuses the transfer
	                    if (is == null) {
	                    	// The server's reply text becomes the exception message; the catch
	                    	// below shows the same toast for any IOException, including connection
	                    	// and login failures from openConnect.
	                    	throw new IOException(ftpClient.getReplyString());
	                    }
	                    fos = mContext.openFileOutput(mAppFile, Context.MODE_WORLD_READABLE);
	                    int count = 0;  
	                    byte buf[] = new byte[1024];  
	                    do {  
	                    	if (mInterceptFlag) {
								
								int numread = is.read(buf);  
		                        count += numread;  
		                        if (numread > 0) {  
		                            // count is an int and size a float, so the division is
		                            // floating point: 512000 of 1024000 bytes gives 0.5, shown as
		                            // 50%.
		                            mProgress = (int) ((count / size) * 100);  
		                            mHandler.sendEmptyMessage(DOWN_UPDATE);  
		                            fos.write(buf, 0, numread);  
		                        } else {  
		                            // A read returning -1 at end of stream, or 0, is treated as
		                            // completion and hands off to the handler to dismiss the
		                            // dialog and install.
		                            mHandler.sendEmptyMessage(DOWN_OVER);  
		                            break;  
		                        }
							} else {
								
								// Cancelled: the loop stops without sending DOWN_OVER, so no
								// install starts.
								break;  
							}
	                    } while (true);  
	                    fos.flush();	  

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch(IOException e){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "Apk File not find", Toast.LENGTH_SHORT).show();
							}
						});
					}finally {
				        // The file and FTP streams are closed before logging out and
				        // disconnecting.
				        try {
				        	if (fos != null) {
								fos.close();
							}
				        	if (is != null) {
				        		is.close();
							}
					        closeConnect();
						} catch (IOException e) {
							e.printStackTrace();
						}  
				    }
	            
	            }  
	    }
        
        /**
         * Runs on the handler's thread after DOWN_OVER. It opens the package installer only for an
         * archive that passes the signer check, and otherwise deletes the file.
         */
        private void installApk() {  
      
            Intent intent = new Intent();  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            intent.setAction(Intent.ACTION_VIEW);  
            File file = new File(mContext
                    .getFileStreamPath(mAppFile).getPath());  
            if (!hasSameSignerAsApp(file)) {
                Toast.makeText(mContext, "安装包签名不一致", Toast.LENGTH_SHORT).show();
                file.delete();
                return;
            }
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
            mContext.startActivity(intent);  
            
            file = mContext.getFileStreamPath(mAppFile);
            // deleteOnExit removes the file only when the VM exits normally, so the installer can
            // still read it after this method returns.
            file.deleteOnExit();
            
            file = null;  
            
            System.out.println("***********************************************************");  
      
        }  

        /**
         * Returns true only when the archive parses, names this app's package, and has exactly the
         * same set of signatures as the installed app. Order and duplicates do not matter because
         * both sides become HashSets, and any missing piece of information gives false.
         */
        private boolean hasSameSignerAsApp(File apk) {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installed.signatures == null) {
                    return false;
                }
                return new HashSet<Signature>(Arrays.asList(installed.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
	
	public  interface UploadProgressListener {  
	    /** 
	     * @param uploadSize 
	     */  
	    public void onUploadProgress(String currentStep,long uploadSize,File file);  
	}  
	
	public  interface DownLoadProgressListener {  
	    /** 
	     * @param downProcess 
	     */  
	    public void onDownLoadProgress(String currentStep,long downProcess,File file);  
	} 
	
	
	public  interface DeleteFileProgressListener {  
	    public void onDeleteProgress(String currentStep);  
	} 
	
	/**
	 * Connects and checks the greeting reply, then logs in and checks that reply; a reply that is
	 * not a positive completion disconnects and throws IOException carrying the code. On success
	 * it configures listing from the first word of the server's system type (UNIX from "UNIX Type:
	 * L8"), passive mode and binary transfers.
	 */
	public  void openConnect()throws IOException { 
		
		// The control encoding is set before connect so that it applies to the whole session.
		ftpClient.setControlEncoding("UTF-8");
		ftpClient.connect(hostName, serverPort);  
		// 判断返回码我否合法  
		int reply = ftpClient.getReplyCode(); 
		if (!FTPReply.isPositiveCompletion(reply)) {  
		    ftpClient.disconnect();  
		    throw new IOException("connect fail: " + reply);
		} else {  
		    ftpClient.login(userName, password);  
		    reply = ftpClient.getReplyCode();
		    if (!FTPReply.isPositiveCompletion(reply)) {  
		        ftpClient.disconnect();  
		        throw new IOException("connect fail: " + reply);
		    } else {  
		        FTPClientConfig config = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);    
		        config.setServerLanguageCode("zh");    
		        ftpClient.configure(config );    
		        // In passive mode the client opens each data connection to the server, which the
		        // later listFiles and retrieveFileStream calls use.
		        ftpClient.enterLocalPassiveMode();    
		        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		    } 
		}
	  
	}  
		    
	public  void  closeConnect() throws IOException {  
		if (ftpClient != null) {
			ftpClient.logout(); 
			ftpClient.disconnect(); 	
		} 
	} 
    

}
