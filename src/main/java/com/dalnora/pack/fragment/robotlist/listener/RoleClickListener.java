/*
 * Receives the role record whose start-chat button was tapped in the list.
 */
package com.dalnora.pack.fragment.robotlist.listener;

import com.dalnora.pack.fragment.robotlist.vo.RoleDataResponseVo;

public interface RoleClickListener {

    public void onRoleClick(RoleDataResponseVo.DataDTO.InfoDTO info);

}
