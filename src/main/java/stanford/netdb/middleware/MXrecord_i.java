/*
 * Declares remote insert, update and delete operations for MX records, each in eight overloads
 * that differ in how the postmaster and MX host are identified and whether a comment is included.
 * Insert and update end with preference, while delete takes none. Every method declares Exception,
 * which covers RemoteException for RMI.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.sql.Timestamp;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * MX record operations. Every overload starts with a label and a lock time. The
 * postmaster is given by id or by name. The MX host is given by id, or by name plus a domain given
 * as an id or a name.
 */
public interface MXrecord_i extends Remote {

  public void insert(  String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, Integer preference ) throws Exception, No_Datastore_Defined;
  /**
   * In the overloads with a comment, the comment sits just before preference in insert and update,
   * and last in delete.
   */
  public void insert(  String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, String comment, Integer preference ) throws Exception, No_Datastore_Defined;
  /**
   * Overloads are chosen at compile time by the static argument types, so passing an untyped null
   * where both Integer and String fit is ambiguous and needs a cast.
   */
  public void insert(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference ) throws Exception, No_Datastore_Defined;
  public void insert(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference ) throws Exception, No_Datastore_Defined;
  /**
   * Only overloads with an Integer postmaster_id accept the MX domain as a string name.
   */
  public void insert(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, String mx_domain, Integer preference ) throws Exception, No_Datastore_Defined;
  public void insert(  String label, Timestamp lock_time, String postmaster, Integer mx_id, Integer preference ) throws Exception, No_Datastore_Defined;
  public void insert(  String label, Timestamp lock_time, String postmaster, Integer mx_id, String comment, Integer preference ) throws Exception, No_Datastore_Defined;
  /**
   * The last overload in each group takes the postmaster and MX host by name and has no domain
   * argument.
   */
  public void insert(  String label, Timestamp lock_time, String postmaster, String mx_name, Integer preference ) throws Exception, No_Datastore_Defined;


  /**
   * Update mirrors insert's eight signatures exactly, so a caller uses the same form of
   * identification for both.
   */
  public void update(  String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, String comment, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, String mx_domain, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, String postmaster, Integer mx_id, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, String postmaster, Integer mx_id, String comment, Integer preference ) throws Exception, No_Datastore_Defined;
  public void update(  String label, Timestamp lock_time, String postmaster, String mx_name, Integer preference ) throws Exception, No_Datastore_Defined;


  /**
   * Delete mirrors the same eight forms without preference.
   */
  public void delete(  String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, String comment ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, Integer postmaster_id, String mx_name, String mx_domain ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, String postmaster, Integer mx_id ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, String postmaster, Integer mx_id, String comment ) throws Exception, No_Datastore_Defined;
  public void delete(  String label, Timestamp lock_time, String postmaster, String mx_name ) throws Exception, No_Datastore_Defined;

}
