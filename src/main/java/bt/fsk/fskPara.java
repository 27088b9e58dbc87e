/*
 * Audio link settings: sample rates, microphone level and bit counts, plus a packer that fits
 * three of them into one byte. The static fields are shared by every instance.
 */
package bt.fsk;

public class fskPara {
	 public static final int V2970mv=1;
	 public static final int V1200mv=2;
	 public static final int V0644mv=3;
	 public int playHZ=44100;
	 public int recHZ=44100; 
	 public int MicVol=1; 
	static final int MAX_RECV_LEN512=0;
	static final int MAX_RECV_LEN350=1;
	public static int	PhoneSendBit0Cnt=24;
	public static int	DevSendBit0Cnt=24;	
	public static int QdmLen=300 ;
	public static int wmLen=50 ;

	public static int posQDMLen=300 ;
	public static int posWMLen=50 ;
	public int MaxRecvLen=MAX_RECV_LEN512;
	byte makeOneByt() {
	    // MaxRecvLen is shifted to bit 7, MicVol to bit 5 and DevSendBit0Cnt fills the low bits;
	    // the defaults give 0<<7 | 1<<5 | 24 = 56 (0x38).
	    return (byte) (  (this.MaxRecvLen<<7) | (this.MicVol<<5) | fskPara.DevSendBit0Cnt);
	}

   public static int LBCnt=2;
   public static double volumn=1;
   
   
   public int TestCnt;
   public int ShortDataSuccCnt;
   public int LongDataSuccCnt;
   public static void SetSpeed(int k)
	{
		// Only k==1 changes anything, lowering both bit counts to 16; other values keep the
		// current counts.
		if(k==0)
		{ 
		}
		else if(k==1){ 

			fskPara.PhoneSendBit0Cnt=16;	
			fskPara.DevSendBit0Cnt=16;	
		}
			 
	} 

}
