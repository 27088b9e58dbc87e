/*
 * Debug output helpers. addUILog posts log strings to a shared Handler, addlog appends timestamped
 * lines to a text file on external storage, and addbuf dumps raw audio samples to a PCM file. All
 * members are static.
 */
package bt.fsk;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class fskLog {
	/**
	 * Must be set before addUILog is called; the string travels as the message's obj.
	 */
	static public Handler handle;
	public static boolean  openlog=true;
	
public static void addUILog(String log)
{
	Message msg=new Message(); 
	msg.obj=log;
	handle.sendMessage(msg);	 
}
	public static void addlog(String log)
	{
		// Only the text log honours this switch; addbuf writes regardless.
		if(openlog==false)
			return;
		try {
			// Opened in append mode and closed on every call, so each line is written out before
			// returning.
			BufferedWriter bw= new BufferedWriter(
					new FileWriter(
							new File("//mnt//sdcard//","testlog.txt"),
							true   // 为true，追加内容，false，覆盖内容
							));
			 SimpleDateFormat formatter=
			  new SimpleDateFormat(
			    "yyyy-MM-dd HH:mm:ss:SSS ");
			  bw.append(
			    formatter.format(
			              new Date()));
			  bw.append(log, 0, log.length());
			bw.newLine();
			bw.flush();
			bw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public static void addbuf(short[] sample,int cnt)
	{

		try{
			Date now=new Date();
			
			String fname="//mnt//sdcard//rec.pcm";
			
			System.out.println("start write rec.pcm");
			
			// Opened without append, so each dump replaces the previous recording.
			FileOutputStream fos=new FileOutputStream(fname);
			DataOutputStream osw= new DataOutputStream(fos);
			
			byte[] b=new byte[cnt*2];
		
			fskLog.addUILog("开始写SD卡");
			for(int i=0;i<cnt;i++)
			{   
				// Each sample becomes two bytes, low byte first: 0x1234 is stored as 0x34, 0x12.
				b[i*2]=(byte) (sample[i]&0xff);
				b[i*2+1]= (byte) (sample[i]>>8) ;
			}
			osw.write(b); 
			osw.close();
			fos.close();
			fskLog.addUILog("写卡完成");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
}
