/*
 * Cubic spline interpolation over at most MAX_INPUT_PNT_CNT sample points. A setOriginPnt variant
 * copies the points into X and Y, then calls Spline. Spline solves a tridiagonal system for the
 * slope at each point, leaves the slopes in B, and m_bCreate records whether it succeeded.
 * GetInterpolationPts then fills caller arrays with evenly spaced x values and, through GetYByX,
 * the cubic value on each segment. GetYByX hands back its result in the douty field, which every
 * call overwrites.
 */
package bt.fsk;

public class YangTiao3 { 
	/**
	 * Capacity of X, Y, H, A, B, C and D, so no more control points than this fit.
	 */
	public static final int MAX_INPUT_PNT_CNT =100;
	double 	X[]=new double[MAX_INPUT_PNT_CNT],Y[]=new double[MAX_INPUT_PNT_CNT]	; //初始坐标点
	double Z[]=new double[MAX_INPUT_PNT_CNT] ,F[]=new double[MAX_INPUT_PNT_CNT]	;//插值后的坐标，和对应的Y

	/**
	 * H holds segment widths; after Spline, B holds the slope at each control point, while A, C
	 * and D serve as elimination scratch.
	 */
	double	H[]=new double[MAX_INPUT_PNT_CNT] ,A[]=new double[MAX_INPUT_PNT_CNT],B[]=new double[MAX_INPUT_PNT_CNT]	;
	double	C[]=new double[MAX_INPUT_PNT_CNT] ,D[]=new double[MAX_INPUT_PNT_CNT]	;
	/**
	 * N is the index of the last control point (count minus one); M is the index of the last
	 * output point.
	 */
	int N,M;
	double douty;
	boolean m_bCreate  ;   //是否进行过初始化。
	//bCreate=true则表示过了初始化，否则不能进行插值绘制曲线
	public void setOriginPnt(double ctrlPtX[],
			double ctrlPtY[], int nCtrlPtCount) {
		// Fewer than three points is refused and leaves the object unable to interpolate until a
		// later call succeeds.
		if (ctrlPtX == null || ctrlPtY == null || nCtrlPtCount < 3) {
			m_bCreate = false;
			return;
		}
		N = nCtrlPtCount - 1;
		int nDataCount = N + 1;
		// More points than the array capacity makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(ctrlPtX, 0, X, 0, nDataCount);
		System.arraycopy(ctrlPtY, 0, Y, 0, nDataCount);
		
		m_bCreate = this.Spline();
	}

public void setOriginPnt2(double ctrlPtX[],
		short[] ctrlPtY, int ystart,int nCtrlPtCount) {
	if (ctrlPtX == null || ctrlPtY == null || nCtrlPtCount < 3) {
		m_bCreate = false;
		return;
	}
	N = nCtrlPtCount - 1;
	int nDataCount = N + 1;
	System.arraycopy(ctrlPtX, 0, X, 0, nDataCount);
	for (int j=0;j<nDataCount;j++)
		{
		// Y values are read from the short buffer starting at ystart, so ctrlPtY needs
		// ystart+nCtrlPtCount elements.
		Y[j]=ctrlPtY[j+ystart];
		}
	m_bCreate = this.Spline();
}

	public void setOriginPnt3(double ctrlPtX[],
			short[] ctrlPtY, int yend,int nCtrlPtCount) {
		if (ctrlPtX == null || ctrlPtY == null || nCtrlPtCount < 3) {
			m_bCreate = false;
			return;
		}
		N = nCtrlPtCount - 1;
		int nDataCount = N + 1;
		System.arraycopy(ctrlPtX, 0, X, 0, nDataCount);
		for (int j=0;j<nCtrlPtCount;j++)
			{
			// Takes the nCtrlPtCount samples ending at yend inclusive; for yend=9 and four points
			// that is indices 6 to 9.
			Y[j]=ctrlPtY[yend-nCtrlPtCount+j+1];
			}
		m_bCreate = this.Spline();
	}
	
    boolean GetInterpolationPts(int dwNewPtCount,double dbXArray[] ,double dbYArray[] )
    {      
 	if(!m_bCreate) return m_bCreate;
 	M= dwNewPtCount-1;
 	// One output point would give a zero step, so it is refused.
 	if(M==0)return false;
    	// The caller's arrays are used in place and receive the results, so each needs
    	// dwNewPtCount elements.
    	Z=dbXArray;
    	F=dbYArray;
    	return InterPolation(); 
    }
    void	InitParam()
	{
		// Arrays are dropped without being reallocated, so the instance cannot be fed points or
		// interpolate again afterwards.
		X=Y=Z=F=H=null ;
		A=B=C=D=null;
		N=M=0;
	} 
	void	ReleaseMem()
	{   
	InitParam(); 

	}
	boolean 	Spline()
	{   
		int i,P;
		// X must rise strictly, because equal neighbours give a zero width that later divides.
		for (i=1;i<=N;i++)
			H[i-1]=X[i]-X[i-1];
		for (i=1;i<=(N-1);i++)
		{
			// Interior rows: A is the left segment's share of the two widths, B three times the
			// weighted sum of the neighbouring secant slopes.
			A[i]=H[i-1]/(H[i-1]+H[i]);
			B[i]=3.0*((1-A[i])*(Y[i]-Y[i-1])/H[i-1]+A[i]*(Y[i+1]-Y[i])/H[i]);
		}
		// End rows read 2*m0 + m1 = 3*(Y1-Y0)/H0 and m(N-1) + 2*mN = 3*(YN-Y(N-1))/H(N-1).
		A[0]=1.0;
		A[N]=0.0;
		B[0]=3.0*(Y[1]-Y[0])/H[0];
		B[N]=3.0*(Y[N]-Y[N-1])/H[N-1];
		// Diagonal is 2 in every row; C, equal to 1-A, is the sub-diagonal coefficient.
		for (i=0;i<=N;i++) D[i]=2.0;
		for (i=0;i<=N;i++)
			C[i]=1-A[i];
		// Forward elimination divides row i-1 by its diagonal and subtracts it from row i; it
		// aborts with false when a diagonal entry is within 1e-6 of zero.
		for (P=N,i=1;i<=P;i++)
		{
			if (Math.abs(D[i])<=1e-6)
				return false;
			A[i-1]=A[i-1]/D[i-1];
			B[i-1]=B[i-1]/D[i-1];
			D[i]=-C[i]*A[i-1]+D[i];
			B[i]=-C[i]*B[i-1]+B[i];
		}
		// Back substitution from the last row leaves every point's slope in B.
		B[P]=B[P]/D[P];
		for (i=1;i<=P;i++)
			B[P-i]=B[P-i]-A[P-i]*B[P-i+1];
		return true;
	}
	
	boolean InterPolation()
	{   boolean Rtn=false;
		int i ; 
		double dbRXN;
		// Even step over the input range: in main, x from 1 to 7 with 13 outputs gives M=12 and a
		// step of 0.5.
		dbRXN=(X[N]-X[0])/M;
		for (i=0;i<=M;i++)
			Z[i]=X[0]+i*dbRXN;
		for (i=1;i<=M;i++)
		{
			// The value is taken from douty, since the second argument is never written back.
			if(! GetYByX(Z[i],F[i]))
				return Rtn;
			else
				F[i]=douty;			
		}
		// F[0] is copied from Y[0] rather than evaluated, since Z[0] equals X[0].
		F[0]=Y[0];
		return true ;
	}

      boolean GetYByX(double dbInX,double dbOutY)
     {
      int j;
      double E,K,H1,E1,K1,D;
if(! m_bCreate) return m_bCreate;

      // Inputs left of X[0] use the first segment and inputs right of X[N] the last, so
      // out-of-range values are extrapolated from the end cubics.
      if (dbInX<X[0]) 
    	  j=0; 
      else if (dbInX>X[N])
    	  j=N-1;
       else{
    	   // Finds the first X[j] not below the input and steps back one, giving the segment
    	   // [X[j], X[j+1]] that holds it; an input equal to X[0] lands in segment 0.
    	   for (j=1;j<=N;j++)
              if (dbInX<=X[j])  
              {
            	  j--;
            	  break;
              }
       }
      // E and K are the distances to the right and left ends; the sum below is the cubic Hermite
      // form in Y and the slopes B at both ends, divided by the squared width.
      E=X[j+1]-dbInX; E1=E*E;
      K=dbInX-X[j]; K1=K*K;
      H1=H[j]*H[j];
      D=(3.0*E1-2.0*E*E1/H[j])*Y[j]+(3.0*K1-2.0*K*K1/H[j])*Y[j+1];
      douty=((H[j]*E1-E1*E)*B[j]+D-(H[j]*K1-K1*K)*B[j+1])/H1;
return true;
     }

     

      /**
       * Demo: seven points at x=1..7 resampled to 13 points.
       */
      public static void main(String[] argv){
    	  YangTiao3 yt=new YangTiao3();
    	 
    	  double x[]={1,2,3,4,5,6,7};
    	  double y[]={11436 , -13812 , -21390 , -120 , -2310 , -20788 , 15725};
    	      	 
    	  yt.setOriginPnt(x , y , 7);
    	  
    	  double ox[]=new double[13];
    	  double oy[]=new double[13];
    	  
    	  yt.GetInterpolationPts(13, ox, oy);
    	  System.out.println("finsih");
      }

}
