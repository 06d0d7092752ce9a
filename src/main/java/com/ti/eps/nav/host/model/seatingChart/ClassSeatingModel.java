package com.ti.eps.nav.host.model.seatingChart;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The seating chart model/wrapper for organizing seating information for a set 
 * of classes/students.
 */
public class ClassSeatingModel 
{
    /**
     * Stays null until setSeatingInfo or add is called, so callers of getSeatingInfo must handle
     * null rather than an empty list.
     */
    private ArrayList<SeatingInfo> studentSeatingInfo = null ;
      
    
    /** 
     * Accessor to get the student seating information.
     * @return ArrayList<SeatingInfo> list of student seating information, or null if none was set.
     */
    public ArrayList<SeatingInfo> getSeatingInfo()
    {
        return studentSeatingInfo;
    }


    /** 
     * Setter to set the student seating information.
     * @param mList ArrayList<SeatingInfo> a list of student seating information
     */
    public  void setSeatingInfo( ArrayList<SeatingInfo> mList )
    {
        this.studentSeatingInfo = mList;
    }

    
    /**
     * Removes the seating information entries that do not belong to the
     * given class.
     */
    public void cleanupModel(ClassPeriod mClass, 
    						 boolean LoggedInAsTeacher)
    {
    	List<SeatingInfo> seatingInfoList = this.getSeatingInfo();
    	if((seatingInfoList != null) && (mClass != null))
    	{
    		// This works on the stored list itself, so removals change what getSeatingInfo
    		// returns. Removing through the iterator lets the list shrink during the walk without
    		// a ConcurrentModificationException.
    		Iterator<SeatingInfo> it = seatingInfoList .iterator();
    		while (it.hasNext()) 
    		{
    			SeatingInfo si = it.next();    			
    			if(!inClass(mClass, si, LoggedInAsTeacher))
    				it.remove();
    		}
    	}
   	}
    
    
    /**
     * Checks if a student/teacher is within the current class.
     */
    private boolean inClass(ClassPeriod mClass, SeatingInfo si, boolean loggedInAsTeacher)
    {
    	Integer   mUserID 	= si.getUserID();
        Person mPerson 		= mClass.getChildByID(mUserID);
        
        // special case for teacher; a roster may have none
        if(mPerson == null && mClass.getRoster().getTeacher() != null)
        	if(si.getPersonID().equals(mClass.getRoster().getTeacher().getID()))
        	{
        		// When the user id is not a child of the class, an entry whose person id matches
        		// the roster's teacher is treated as that teacher.
        		mPerson = mClass.getRoster().getTeacher();
        		
        	}
        
        // A teacher entry is kept only while the teacher is present. Otherwise it falls through to
        // the same class check as a student.
        if(mPerson instanceof Teacher)
        {
        	if(isTeacherPresent(mClass, loggedInAsTeacher) == true)
        		return true;
        }        
         
        // Only entries recorded for this class whose user is not a child are dropped. Entries with
        // any other class id reach the final return and are kept.
        if((mClass.getID().equals(si.getClassID())) && 
		   (mClass.getChildByID(mUserID) == null))
		{
			return false;
		}
        
        return true;
    }
    
    /**
     * Checks if a teacher is present - i.e. LoggedInAsTeacher is true and the
     * roster's teacher has user information.
     */
    private boolean isTeacherPresent(ClassPeriod mClass, boolean loggedInAsTeacher)
    {
    	return (loggedInAsTeacher) &&
    			 (mClass.getRoster().getTeacher() != null) &&
    				(mClass.getRoster().getTeacher().getUserInfo() != null);
    }

    
    /**
     * A finder to retrieve the seating information 
     * for the given person in the given class.
     */
    public SeatingInfo findSeatingInfo(ClassPeriod CurrentClass, Person mPerson)
    {
    	List<SeatingInfo> seatingInfoList = getSeatingInfo();
		if(seatingInfoList == null)
			return null;
		
		// Matches on class id and user id and returns the first hit, so a later duplicate entry is
		// never returned.
		for (SeatingInfo si : this.getSeatingInfo()) 
		{
			if(si.getClassID().equals(CurrentClass.getID()))
			{ 
			 	 if(si.getUserID() == mPerson.getUserID())
				 {			 		 
					return si;					
			     }
			}
		}
		
		return null;
    }
    
    
    /**
     * Get the seating information's index number.
     */
    public int getIndex(SeatingInfo mSSI)
	{
		// Requires the list to have been set or added to first; a null list is not checked here.
		// Entries match on class id, person id and both positions.
		ListIterator<SeatingInfo> it = studentSeatingInfo.listIterator();
        while ( it.hasNext() )
        {
            SeatingInfo mCurrentSSI = it.next();
            
            if(mCurrentSSI.getClassID().equals(mSSI.getClassID()))
            {
               if(mCurrentSSI.getPersonID().equals(mSSI.getPersonID()))
               {
                  if(mCurrentSSI.getStudentPositionX() == mSSI.getStudentPositionX())
                  {
                     if(mCurrentSSI.getStudentPositionY() == mSSI.getStudentPositionY())
                     {
                         return studentSeatingInfo.indexOf(mCurrentSSI);
                     }
                  }
               }
            }
        }
        return -1;
	}
    
    
    /** 
     * Adds student seating information to an ArrayList.
     * @param mSCI seating information.
     */
    public void add( SeatingInfo mSCI )
    {
        // The list is created on the first add, so a model with no entries keeps a null list.
        if ( studentSeatingInfo == null )
        {
            studentSeatingInfo = new ArrayList<SeatingInfo>();
        }
        this.studentSeatingInfo.add( mSCI );
    }
}
