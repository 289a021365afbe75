package booster.phone.autocleancache;

import android.os.AsyncTask;

/**
 * Animates the battery ring up past batteryTarget and back down, mirroring the percent to the text and
 * the wave view.
 */
public class BatteryProgressTask extends AsyncTask<Void, Void, Void> {  
	   
	volatile String percentText = "0";  
	 final QuickChargerFragment  activity;
  
    public BatteryProgressTask(QuickChargerFragment activity) {
		this.activity  = activity;
	} 
  
    @Override  
    protected Void doInBackground(Void... paramses) {  
    	
    	 // batteryAnimating stays true while the animation runs and is cleared when it ends.
    	 activity.batteryAnimating = true;
    	
    	 // overshoot the target by at most 20 steps (314 steps is the full circle), then settle back on it
    	 int times =20;
         // The overshoot is capped so the ring never passes 314. For example, batteryTarget 300 gives
         // value 14, so it stops at 314.
         int value = 314-activity.batteryTarget;
         times = value<=times?value:times;
    	 while(activity.batteryProgressValue<activity.batteryTarget+times){
             
             activity.batteryProgress.incrementProgress();
             activity.batteryProgressValue+=1;
             
             // Converts steps to percent, so 157 of 314 steps gives "50". Only digits go in,
             // because onProgressUpdate parses this string as an int.
             this.setProgressText(""+Math.round(activity.batteryProgressValue/314f*100));
             publishProgress();
             try {
                 Thread.sleep(5);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             
         }
    	 
    	 
    	 

    	    // This loop settles batteryProgressValue on batteryTarget.
    	    while(activity.batteryProgressValue>activity.batteryTarget){
    	        
    	        activity.batteryProgress.decrementProgress();
    	        activity.batteryProgressValue-=1;
    	        this.setProgressText(""+Math.round(activity.batteryProgressValue/314f*100));
    	        publishProgress();
    	        try {
    	            Thread.sleep(20);
    	        } catch (InterruptedException e) {
    	            e.printStackTrace();
    	        }
    	    }

        activity.batteryAnimating = false;

        return null;  
    }  
    
    public void setProgressText(String t){
        percentText = t;
    }
   
    @Override  
    protected void onPostExecute(Void param) {  
        super.onPostExecute(param);  
         
        // When finished, the label shows the real battery level instead of the animated percent.
        activity.batteryInfoText.setText(activity.batteryLevel+"%");
    }  
           
    @Override  
    protected void onProgressUpdate(Void... progresses) {  
         
        activity.batteryInfoText.setText(percentText+"%");
        activity.waveView.setProgressValue(Integer.parseInt(percentText));
    }  
      
   
    @Override  
    protected void onPreExecute() {  
        super.onPreExecute();  
    }  
}
