// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorGarrison: the garrison currency, chest coin handling and garrison hiring.
package com.talhanation.recruits.governor;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.entities.VillagerNobleEntity;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.registries.ForgeRegistries;

public class GovernorGarrison {
    /** Item id of the currency recruits and governors are paid in (Recruits' server setting). */
    public static String currencyId = "lightmanscurrency:coin_copper";

    public static Item getCurrency() { return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(currencyId)); }

    public static int countCurrency(Container c) { return count(c, getCurrency()); }

    /** Returns the part that did not fit. */
    public static int addCurrency(Container c, int n) { return add(c, getCurrency(), n); }

    /** Returns how much was taken. */
    public static int removeCurrency(Container c, int n) { return remove(c, getCurrency(), n); }

    public static Container getContainer(ServerLevel level, BlockPos pos) {
        return level.m_7702_(pos) instanceof Container c ? c : null;
    }

    public static boolean canServe(AbstractRecruitEntity r) {
        return r.m_6084_() && !(r instanceof GovernorEntity) && !(r instanceof VillagerNobleEntity);
    }

    /** The recruit joins the owner, the team and the claim's garrison, holding where it stands. */
    public static void hireIntoGarrison(ServerLevel level, AbstractRecruitEntity r, UUID owner, String ownerName, String team, UUID claim) {
        r.setOwnerUUID(Optional.of(owner));
        r.setOwnerName(ownerName);
        r.setIsOwned(true);
        r.setGarrisonClaim(claim);
        PlayerTeam t = level.m_6188_().m_83489_(team);
        if (t != null) level.m_6188_().m_6546_(r.m_6302_(), t);
        r.setFollowState(2);
    }

    static int count(Container c, Item item) {
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    static int add(Container c, Item item, int n) {
        ItemStack st = new ItemStack(item, n);
        c.insert(st, c.m_6643_());
        c.m_6596_();
        return st.m_41613_();
    }

    static int remove(Container c, Item item, int n) {
        int taken = 0;
        for (int i = 0; i < c.m_6643_() && taken < n; i++) {
            ItemStack s = c.m_8020_(i);
            if (!s.m_150930_(item)) continue;
            int k = Math.min(n - taken, s.m_41613_());
            s.m_41774_(k);
            taken += k;
        }
        c.m_6596_();
        return taken;
    }
}
