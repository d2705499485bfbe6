/*
 * Groups the available withdrawal channels and countries with one target country. The lists and
 * the target are stored by reference and not checked against each other.
 */
package com.soltalix.chat.yame.bean.withdraw;

import java.util.List;

public class WithdrawalCountryAndChannelResult {
    private List<WithdrawalChannel> channels;
    private List<CountryInfo> countries;
    /**
     * targetCountry is not required to appear in countries, and nothing here enforces that it
     * does.
     */
    private CountryInfo targetCountry;

    public List<WithdrawalChannel> getChannels() {
        return this.channels;
    }

    public List<CountryInfo> getCountries() {
        return this.countries;
    }

    public CountryInfo getTargetCountry() {
        return this.targetCountry;
    }

    public void setChannels(List<WithdrawalChannel> channels) {
        this.channels = channels;
    }

    public void setCountries(List<CountryInfo> countries) {
        this.countries = countries;
    }

    public void setTargetCountry(CountryInfo targetCountry) {
        this.targetCountry = targetCountry;
    }
}
