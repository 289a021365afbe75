/*
 * Animates the RAM ring from a background thread by stepping ramProgressValue up one unit at a
 * time past ramAngle, then back down until it equals ramAngle. Each step moves ramProgress, writes
 * the rounded percent into the text field and publishes, and onProgressUpdate then copies that
 * text into ramInfoText on the UI thread. All state lives on the QuickChargerFragment passed in.
 */
package booster.phone.autocleancache;

import android.os.AsyncTask;

public class RamProgressTask extends AsyncTask<Void, Void, Void> {  
	   
    /**
     * Volatile because doInBackground writes it on the worker thread and onProgressUpdate reads it
     * on the UI thread.
     */
    volatile String text;
    final QuickChargerFragment activity;
    public RamProgressTask(QuickChargerFragment activity) {
		this.activity  = activity;
	}   

    @Override  
    protected Void doInBackground(Void... paramses) {
        
    	activity.ramAnimating  = true;
    	
    	// overshoot the target angle by at most 20 degrees, then settle back on it
    	int times =20;
    	// Capping the overshoot at 360 minus ramAngle keeps the ring from passing 360; ramAngle
    	// 350 gives value 10, so the climb stops at 360.
    	int value = 360-activity.ramAngle;
    	
    	times = value<=times?value:times;
    	
        // If ramProgressValue already reaches ramAngle plus the overshoot, this loop is skipped
        // and only the settling loop runs.
        while(activity.ramProgressValue<activity.ramAngle+times){
            
            activity.ramProgress.incrementProgress();
            activity.ramProgressValue+=1;
            
            // Units become a rounded percent: 180 / 360 * 100 = 50, shown as "50%".
            this.setText(""+Math.round(activity.ramProgressValue/360f*100)+"%");
            publishProgress();
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        

        
        // This loop settles ramProgressValue on ramAngle.
        while(activity.ramProgressValue>activity.ramAngle){
            
            activity.ramProgress.decrementProgress();
            activity.ramProgressValue-=1;
            
            this.setText(""+Math.round(activity.ramProgressValue/360f*100)+"%");
            publishProgress();
            try {
                // Settling sleeps 20 ms per step against 3 ms on the climb, so the return swing is
                // slower.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // ramAnimating stays true only while the animation runs.
        activity.ramAnimating = false;

        return null;  
    }
    
    public void setText(String t){
        text = t;
    }
   
    @Override  
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);  
    }  
           
    @Override  
    protected void onProgressUpdate(Void... progresses) {  
         
        activity.ramInfoText.setText(text);
    }  
      
   
    @Override  
    protected void onPreExecute() {  
        super.onPreExecute();  
    }  
}
