package security.keys;

import spec.CurveInfo;

 /**
  * Describes a curve by its type, name, OID and parameters.
  */
 public interface CurveDomain
 {
     String getCurveType();
     
     String getCurveName();
     
     String getCurveOid();
     
     CurveInfo getCurveParameters();
 }
