/*
 * Empty marker class implementing the InitTag interface, with no members.
 */
package ad.service;

public class DefaultInitTag implements AdInitManager.InitTag {

}
