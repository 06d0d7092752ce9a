package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One set of files sent to a class, or collected from it, as kept in the queue history: per
 * student what was sent or collected and what is missing.
 */
public class ClassQueueHistoryElement
{
	private final ClassPeriod classPeriod;
	private final String queueName;
	private final File[] files;
	private final DeviceFileSelection[] selections;
	// By user name: the names of the files sent, or the paths of the files collected
	private final Map<String, Set<String>> done = new LinkedHashMap<String, Set<String>>();

	/**
	 * A queue of files sent to the students, or (files null) of the selected files collected from
	 * their handhelds.
	 */
	public ClassQueueHistoryElement(ClassPeriod classPeriod, String queueName, File[] files,
			DeviceFileSelection[] selections, Person[] students)
	{
		this.classPeriod = classPeriod;
		this.queueName = queueName;
		this.files = files;
		this.selections = selections;
		for (Person p : students)
			done.put(p.getUserName(), new LinkedHashSet<String>());
	}

	public ClassPeriod getClassPeriod()
	{
		return classPeriod;
	}

	public String getQueueName()
	{
		return queueName;
	}

	public boolean isCollected()
	{
		return files == null;
	}

	public File[] getFiles()
	{
		return files;
	}

	public DeviceFileSelection[] getSelections()
	{
		return selections;
	}

	/**
	 * @return the user names of the queue's students
	 */
	public Set<String> getUserNames()
	{
		return done.keySet();
	}

	/**
	 * @return the names of the files sent to the student, or the paths of those collected
	 */
	public Set<String> getDone(String userName)
	{
		return done.get(userName);
	}

	/**
	 * @return the names or paths of the queue's files not yet sent to or collected from the student
	 */
	public List<String> getMissing(String userName)
	{
		List<String> missing = new ArrayList<String>();
		if (files != null) {
			for (File f : files)
				missing.add(f.getName());
		} else {
			for (DeviceFileSelection s : selections)
				missing.add(s.getPath());
		}
		missing.removeAll(done.get(userName));
		return missing;
	}
}
