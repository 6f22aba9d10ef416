// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorController: a ruling governor's day: taxes, recruiting, worker hiring, report.
package com.talhanation.recruits.governor;

import com.talhanation.recruits.GovernorEvent;
import com.talhanation.recruits.api.governor.GovernorReport;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.init.ModEntityTypes;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.workers.entities.AbstractWorkerEntity;
import com.talhanation.workers.world.VillagerPriceTable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.common.MinecraftForge;

public class GovernorController {
    /** Currency one garrison recruit costs. */
    public static int recruitCost = 10;

    private final GovernorEntity governor;

    public GovernorController(GovernorEntity governor) { this.governor = governor; }

    /** Forgets the units the governor was trying to hire. */
    public void reset() {
        ClaimGovernorData d = GovernorManager.get() == null ? null : GovernorManager.get().getData(governor.getGovernedClaim());
        if (d != null) d.wanted.clear();
    }

    /** Once per day (the ledger's day) the ruling governor collects taxes, hires and reports. */
    public void tick() {
        RecruitsClaim claim = GovernorManager.getClaim(governor.getGovernedClaim());
        if (!governor.isRuling() || claim == null || !(governor.m_9236_() instanceof ServerLevel level)) return;
        ClaimGovernorData data = GovernorManager.get().getOrCreate(claim.getUUID());
        if (data.siegeNotified != claim.isUnderSiege) {
            data.siegeNotified = claim.isUnderSiege;
            if (claim.isUnderSiege) GovernorManager.notifyPlayer(level, data.getGovernorOwner(), Component.m_237113_(claim.getName() + " is under siege!"));
        }
        long now = level.m_46468_();
        data.rollDay(now / 24000L);
        if (data.workedDay == data.day) return;
        data.workedDay = data.day;
        Container chest = treasury(level, data);
        int tax = chest == null ? 0 : data.getTaxLevel() * GovernorManager.getInhabitants(level, claim);
        tax -= chest == null ? 0 : GovernorGarrison.addCurrency(chest, tax);
        data.taxes.put(data.day, tax);
        data.taxes.keySet().removeIf(d -> d < data.day - 7);
        MinecraftForge.EVENT_BUS.post(new GovernorEvent.TaxCollected(level, claim, tax));
        List<AbstractRecruitEntity> garrison = new ArrayList<>(GovernorManager.garrison(level, claim, data.getGovernorOwner()));
        planRecruiting(level, claim, data, garrison, now);
        boolean hired = planModuleHire(level, claim, data, now);
        treasury(level, data);
        deliverReport(level, claim, data, new GovernorReport(List.of(
                Component.m_237113_(claim.getName() + ", day " + data.day + ": tax " + tax + ", treasury " + data.lastKnownTreasury),
                Component.m_237113_("Garrison " + GovernorManager.countGarrison(level, claim, data.getGovernorOwner()) + "/" + GovernorManager.getGarrisonCap(claim)
                        + (hired ? ", a worker was hired" : "") + ", budget left " + data.getRemainingBudget(now)))));
    }

    /** Hires one garrison recruit from the treasury when the garrison is below its cap; otherwise the want is noted. */
    public void planRecruiting(ServerLevel level, RecruitsClaim claim, ClaimGovernorData data, List<AbstractRecruitEntity> current, long now) {
        data.wanted.remove("recruits:recruit");
        if (current.size() >= GovernorManager.getGarrisonCap(claim)) return;
        Container chest = treasury(level, data);
        if (chest == null || data.getRemainingBudget(now) < recruitCost || GovernorGarrison.countCurrency(chest) < recruitCost) {
            data.wanted.add("recruits:recruit");
            return;
        }
        GovernorGarrison.removeCurrency(chest, recruitCost);
        data.spend(recruitCost, now);
        AbstractRecruitEntity r = spawn(level, ModEntityTypes.RECRUIT.get());
        GovernorGarrison.hireIntoGarrison(level, r, data.getGovernorOwner(), claim.getPlayerInfo().getName(), claim.getOwnerFactionStringID(), claim.getUUID());
    }

    /** Hires a farmer for the claim's villages at the Workers price, if it has none yet; true when hired. */
    public boolean planModuleHire(ServerLevel level, RecruitsClaim claim, ClaimGovernorData data, long now) {
        EntityType<? extends AbstractWorkerEntity> type = com.talhanation.workers.init.ModEntityTypes.FARMER.get();
        ItemStack price = VillagerPriceTable.getPrice(type);
        Container chest = treasury(level, data);
        if (GovernorManager.getVillages(claim).isEmpty() || chest == null || price == null
                || !level.m_143280_(EntityTypeTest.m_156916_(AbstractWorkerEntity.class), w -> claim.getUUID().equals(w.getGovernorClaim())).isEmpty()
                || data.getRemainingBudget(now) < price.m_41613_() || GovernorGarrison.count(chest, price.m_41720_()) < price.m_41613_()) return false;
        GovernorGarrison.remove(chest, price.m_41720_(), price.m_41613_());
        data.spend(price.m_41613_(), now);
        AbstractWorkerEntity w = spawn(level, type);
        w.setOwnerUUID(Optional.of(data.getGovernorOwner()));
        w.setIsOwned(true);
        w.setGovernorClaim(claim.getUUID());
        return true;
    }

    /** Hands the report to the governor's owner. */
    public void deliverReport(ServerLevel level, RecruitsClaim claim, ClaimGovernorData data, GovernorReport report) {
        for (Component line : report.getLines()) GovernorManager.notifyPlayer(level, data.getGovernorOwner(), line);
    }

    private <T extends AbstractRecruitEntity> T spawn(ServerLevel level, EntityType<T> type) {
        T r = type.m_20615_(level);
        r.m_7678_(governor.m_20185_(), governor.m_20186_(), governor.m_20189_(), 0, 0);
        level.m_7967_(r);
        return r;
    }

    /** The treasury chest when loaded; records its coins, or that it is missing. */
    private static Container treasury(ServerLevel level, ClaimGovernorData data) {
        Container c = data.getTreasuryPos() == null || !level.m_46749_(data.getTreasuryPos()) ? null : GovernorGarrison.getContainer(level, data.getTreasuryPos());
        data.treasuryMissing = data.getTreasuryPos() != null && level.m_46749_(data.getTreasuryPos()) && c == null;
        data.upkeepMissing = data.getPosts(GovernorPost.Type.UPKEEP).stream().anyMatch(p -> level.m_46749_(p.pos) && GovernorGarrison.getContainer(level, p.pos) == null);
        if (c != null) data.lastKnownTreasury = GovernorGarrison.countCurrency(c);
        return c;
    }
}
