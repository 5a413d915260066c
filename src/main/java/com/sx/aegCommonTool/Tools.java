/*
 * Registers the four REST service classes under the /AegCommonTool application path, so each
 * class's @Path sits beneath it, for example /AegCommonTool/DSDownloadFile.
 */
package com.sx.aegCommonTool;

import com.dassault_systemes.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/AegCommonTool")
public class Tools extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        return new Class[] {
                DownloadFile.class,
                GetInfoById.class,
                GetCRAffectDocInfo.class,
                GetProposedChangeInfo.class
        };
    }
}
