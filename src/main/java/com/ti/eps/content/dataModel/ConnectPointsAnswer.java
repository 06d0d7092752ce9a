package com.ti.eps.content.dataModel;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 *@jbg.object ignore = "yes"
 */
public class ConnectPointsAnswer implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    private HashMap<?, ?> _allPoints = null;
    private Vector _paths = null;

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj)
    {
        throw new RuntimeException("Type not fully supported");
    }

    /**
     * Get all points in student view format.  Basically just maps point
     * coordinates to labels.
     * @jbg.method xmlMapping="{'map','LabelPoint','java.lang.String,java.awt.Point'}"
     */
    public HashMap<?,?> getAllPoints()
    {
        return _allPoints;
    }

    /**
     * Get points in order by their y-coordinate
     * @return Map of points
     */
    public SortedMap getAllPointsInOrder()
    {
        //Build comparator class that can handle unparameterized map
        Comparator comparator = new Comparator()
            {
                Map allPts = getAllPoints();
                public int compare(Object obj1, Object obj2)
                {
                   return ((Comparable)allPts.get(obj1)).compareTo((Comparable)allPts.get(obj2));
                }
            };

        //Put points and associated labels in a sorted map
        SortedMap ptMap = new TreeMap(comparator);
        ptMap.putAll(getAllPoints());

        //Return sorted map
        return ptMap;
    }

    /**
     *
     * @jbg.method xmlMapping="{'collection','','com.ti.eps.content.dataModel.ConnectPointsAnswer$Path'}"
     */
    public Vector getPaths()
    {
        return _paths;
    }

    public void setAllPoints(HashMap<?, ?> allPoints)
    {
        _allPoints = allPoints;
    }

    /**
     * @param paths The paths to set.
     */
    public void setPaths(Vector paths)
    {
        this._paths = paths;
    }

    //----INNER CLASSES----

    public class TargetPoint implements Serializable, Cloneable, Comparable<Object>
    {
        private static final long serialVersionUID = 1L;
        private String _id;
        private int _x;
        private int _y;
        private String _text;

        public TargetPoint()
        {
            this("", 0, 0, "");
        }

        public TargetPoint(String id, int x, int y, String text)
        {
            _id = id;
            _x = x;
            _y = y;
            _text = text;

        }

        public int compareTo(TargetPoint targPt)
        {
            int val = new Integer(getY()).compareTo(new Integer(targPt.getY()));
            //If the y-coords are equal, then compare the x coords
            if (val == 0)
                val = new Integer(getX()).compareTo(new Integer(targPt.getX()));
            //If the x and y coords are the same then compare the text
            if (val == 0)
                val = getText().compareTo(targPt.getText());
            //If everything else is the same the ids should be different
            if (val == 0)
                val = getID().compareTo(targPt.getID());

            return val;
        }

        public int compareTo(Object obj)
        {
            return compareTo((TargetPoint)obj);
        }

        /**
         * @return Returns the iD.
         */
        public String getID()
        {
            return _id;
        }

        /**
         * @return Returns the text.
         */
        public String getText()
        {
            return _text;
        }

        /**
         * @return Returns the x.
         */
        public int getX()
        {
            return _x;
        }

        /**
         * @return Returns the y.
         */
        public int getY()
        {
            return _y;
        }

        /**
         * @param iD The iD to set.
         */
        public void setID(String iD)
        {
            this._id = iD;
        }

        /**
         * @param text The text to set.
         */
        public void setText(String text)
        {
            this._text = text;
        }

        /**
         * @param _x The _x to set.
         */
        public void setX(int _x)
        {
            this._x = _x;
        }

        /**
         * @param _y The _y to set.
         */
        public void setY(int _y)
        {
            this._y = _y;
        }

    } //end inner class TargetPoint


    /**
     * <p>Description: Basically a path consists of user paths
     * and generated paths.  We can have multiple user paths
     * if they were able to draw a path and then traverse down
     * additional steps. For each user path we may have one
     * or more generated paths.</p>
     */
    public class Path implements Serializable, Cloneable
    {
        private static final long serialVersionUID = 1L;
        private Vector<Path> _userPath = null;
        private Vector _genPaths = null;

        public Path()
        {
        }

        /**
         * Gets the genPaths.
         * @return Returns a Vector
         * @hibernate.component-element
         *    property-bag = "com.ti.eps.content.dataModel.TargetPoint,{x,y,text,iD}"
         */
        public Vector getGenPaths()
        {
            return _genPaths;
        }

        /**
         * Gets the userPath.
         * @return Returns a Vector
         * @hibernate.component-element
         *    property-bag = "java.awt.Point,{x,y}"
         */
        public Vector getUserPath()
        {
            return _userPath;
        }

        public boolean hasGenPaths()
        {
            if (_genPaths == null || _genPaths.size() == 0)
                return false;
            else
                return true;

        }

        /**
         * Sets the genPaths.
         * @param genPaths The genPaths to set
         */
        public void setGenPaths(Vector genPaths)
        {
            this._genPaths = genPaths;
        }

        /**
         * Sets the userPaths.
         * @param userPath The userPaths to set
         */
        @SuppressWarnings("unchecked")
        public void setUserPath(Vector userPath)
        {
            this._userPath = userPath;
        }


    } //---Path---


}
